/*
 * Builds a serializable sticker package from store JSON. Each remote image URL is the store base
 * URL plus a JSON path, and it is replaced by a local path when a file with the same name sits in
 * the package's storage folder. Images are paired with names by position. Localized titles are
 * kept per language key, and englishTitle reads the "en" entry.
 */
package unnamed

import java.io.File
import java.io.Serializable
import org.json.JSONObject

class StickerPackage(json: JSONObject?) : RemoteResource(json), Serializable {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = StickerPackage(json).apply {
            // The remote icon URL is set first, and the local icon.webp takes its place if that
            // file is found.
            iconPath = AppConfig.storeBaseUrl +json.optString("iconURL")
            val iconPath = StoragePaths.getDiversityPath(packageKey, "icon.webp")
            val iconFile = File(iconPath)
            if(iconFile.exists() || iconFile.length() > 0) {
                this.iconPath = iconPath
            }
            isCutout = json.optBoolean("isCutout")
            isMirror = json.optBoolean("isMirror")
            isFilter = json.optBoolean("isFilter")
            isMosaic = json.optBoolean("isMosaic")
            isLayout = json.optBoolean("isLayout")
            // optInt yields 0 when the key is absent, the same as the field default.
            packageVersion = json.optInt("packageVersion")
            packageIconVersion = json.optInt("packageIconVersion")
            val imageArray = json.optJSONArray("imageList")
            val nameList = json.optJSONArray("nameList")
            val filePathList = ArrayList<String>()
            val nameArray = ArrayList<String>()
            if(imageArray != null) {
                for(index in 0 until imageArray.length()) {
                    // Each array element must be a String, or the cast throws.
                    filePathList.add(AppConfig.storeBaseUrl+ imageArray[index] as String)
                }
            }
            if(nameList != null) {
                for(index in 0 until nameList.length()) {
                    val name = nameList[index] as String
                    nameArray.add(name)
                }
            }
            filePathList.forEachIndexed { index, filePath ->
                var filePath = filePath
                // The file name is the last "/" segment, so ".../set/a.webp" maps to "a.webp"
                // under the package folder.
                val path = filePath.split(Regex("/"))
                val fileName = path[path.size-1]
                val localFilePath = StoragePaths.getDiversityPath(packageKey, fileName)
                val file = File(localFilePath)
                if(file.exists() || file.length() > 0) {
                    //use local files
                    filePath = localFilePath
                }
                // Names are matched by index, so with 3 images and 2 names, the third image gets
                // an empty name.
                val dateItem = ImageItem(filePath, if(nameArray.size-1>=index)nameArray[index] else "")
                items.add(dateItem)
            }
            val titleMap = json.optJSONObject("titleMap")
            if(titleMap != null) {
                val keys = titleMap.keys()
                while(keys.hasNext()) {
                    val lan = keys.next()
                    // Each language key of titleMap is parsed separately, and a later duplicate
                    // key overwrites an earlier one in the map.
                    val localizedText = LocalizedText.parse(titleMap.opt(lan))
                    titles[lan] = localizedText
                }
            }
        }
    }

    @JvmField
    var isCutout: Boolean = false
    @JvmField
    var isMirror: Boolean = false
    @JvmField
    var isFilter: Boolean = false
    @JvmField
    var isMosaic: Boolean = false
    @JvmField
    var isLayout: Boolean = false
    var packageVersion: Int = 0
    var packageIconVersion: Int = 0
    @JvmField
    var iconPath: String = ""
    @JvmField
    var titles = HashMap<String, LocalizedText>()
    @JvmField
    var items = ArrayList<ImageItem>()

    /**
     * Null when no "en" title was parsed.
     */
    val englishTitle: String?
        get() {
            var englishTitle: String? = null
            if(titles != null) {
                val englishText = titles?.get("en")
                if(englishText != null) englishTitle = englishText.text
            }
            return englishTitle
        }

}
