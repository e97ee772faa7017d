/*
 * Moves a downloaded component from its temp path into dataFolder/itemUuid/mediaUuid, unzipping it
 * first when its extension is "zip". A zip is extracted into a sibling folder named after the
 * archive, and its top-level entries are moved into the media folder; then the archive and the
 * extraction folder are deleted. Any other file is renamed into the media folder under the name
 * taken from its download URL. The result is the absolute path of the media folder for a zip, or
 * of the moved file otherwise. checkCancelled runs at the start, before moving and after moving.
 */
package app.worker

import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import logging.Logger
import entities.Component
import net.lingala.zip4j.ZipFile
import java.io.File

internal class UnzipAndMoveWorker(
    private val component: Component,
    private val itemUuid: String,
    private val mediaUuid: String,
    private val dataFolder: File,
    private val password: String?
) : BaseWorker<UnzipAndMoveWorker.LocalPathResult>() {

    override fun call(): LocalPathResult {

        Logger.debug("UnzipAndMoveWorker", "call start")

        checkCancelled()

        val tempComponent = File(component.tempLocalPath ?: "")

        // The comparison is case-sensitive, so an extension of "ZIP" is handled as a single plain
        // file.
        val mustUnzip: Boolean = component.extension == "zip"

        if (tempComponent.exists()) {

            // Unzip files if necessary
            val parentDirectory: File
            if (mustUnzip) {
                val parentPath = File(component.tempLocalPath!!).parent
                // Example: a temp path of /tmp/abc.zip is extracted into /tmp/abc.
                val extractDirectory = File(component.tempLocalPath!!).nameWithoutExtension
                val extractDirectoryFile = File(parentPath, extractDirectory)
                extractDirectoryFile.mkdirs()

                val zipFile = ZipFile(File(component.tempLocalPath!!))
                // A password is applied only to an encrypted archive; when password is null,
                // extraction is attempted without one.
                if (password != null && zipFile.isEncrypted) {
                    zipFile.setPassword(password.toCharArray())
                }
                zipFile.extractAll(extractDirectoryFile.path)
                parentDirectory = extractDirectoryFile
            } else {
                parentDirectory = File(component.tempLocalPath ?: "");
            }

            // Move unzipped files or file into a subdirectory based on the item and media uuids.
            val itemDirectory = File(dataFolder, itemUuid)

            var finalPath = File(itemDirectory, mediaUuid)
            if (!finalPath.exists()) {
                finalPath.mkdirs()
            }

            if (!mustUnzip) { //If only one file download, this file should have the correct name (download name)
                val downloadPath = component.downloadPath!!
                // Example: a downloadPath ending in .../files/video.mp4?x=1#t gives video.mp4 once
                // the query and fragment are split off first.
                // Strip query and fragment before taking the name
                var downloadName: String = downloadPath.split("?")[0].split("#")[0]
                downloadName = downloadName.substring(downloadName.lastIndexOf('/') + 1)
                finalPath = File(finalPath, downloadName)
            }

            checkCancelled()

            if (!mustUnzip) {
                // Any file already stored under that name is removed first, so that the renamed
                // download takes its place.
                if (finalPath.exists()) {
                    try {
                        finalPath.delete()
                    } catch (ignored: Exception) {
                    }
                }
                if (!parentDirectory.renameTo(finalPath)) {
                    parentDirectory.copyTo(finalPath, overwrite = true)
                    parentDirectory.delete()
                }
            } else {
                val extractFiles = parentDirectory.listFiles()
                if (extractFiles != null) {
                    for (file in extractFiles) {
                        val name = file.name
                        // Only top-level entries are renamed, so subfolders move as a whole
                        // together with their contents.
                        val target = File(finalPath, name)
                        if (!file.renameTo(target)) {
                            target.deleteRecursively()
                            if (!file.renameTo(target)) {
                                file.copyRecursively(target, overwrite = true)
                            }
                        }
                    }
                }

                //Delete the temp zip file and the extraction folder
                if (tempComponent.exists()) {
                    tempComponent.delete()
                }
                // This runs after the move, so it removes the extraction folder along with
                // anything that was not moved out of it.
                parentDirectory.deleteRecursively()
            }

            checkCancelled()

            Logger.debug("UnzipAndMoveWorker", "call end")

            return LocalPathResult(finalPath.absolutePath)
        } else {
            throw APXException(
                "No file exist at temp path.",
                APXErrorKind.FILE_SYSTEM_ERROR
            )
        }

    }


    internal class LocalPathResult(
        val localPath: String
    )

}
