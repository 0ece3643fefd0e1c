package unnamed;

/**
 * One row of the gallery's folder list: the folder key, its cover photo and its entry count.
 */
public class MediaFolderInfo {
    public String folderName;
    public String imagePath;
    public int count;
    public boolean selectStatus;
}
