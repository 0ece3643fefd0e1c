package com.jalralin.collagemaker.appdata;

/**
 * The app's content provider for sharing its own files (authority "&lt;package&gt;.fileprovider").
 * Callers use the inherited static getUriForFile(Context, String, File).
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
