// Stand-in for the ad-config library's AdType (inshot.collage.adconfig): the full-screen ad places
// its callers name.
package inshot.collage.adconfig;

public enum AdType {
    Unlock,
    ResultPage,
    Picker
}
