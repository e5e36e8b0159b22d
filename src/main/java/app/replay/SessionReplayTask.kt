/*
 * Runs one of several maintenance jobs on a SessionReplay or SessionUploader target, chosen by an
 * integer kind when the task is invoked as a suspend function. The jobs trim stored replay files
 * to a size limit, log reflection lookups, rotate the storage file, rotate while detaching the
 * replay state, or work out which stored files await upload. The target is cast to the type each
 * kind needs, so a mismatched pairing throws ClassCastException.
 */
package app.replay

import com.amplitude.android.sessionreplay.SessionReplay
import java.io.File
import java.io.FileNotFoundException
import kotlin.time.TimeSource

/**
 * Both the job and its target are fixed at construction, so each instance runs the same job every
 * time it is invoked.
 */
internal class SessionReplayTask(
    private val kind: Int,
    private val target: Any,
) {
    suspend operator fun invoke(): Any {
        // Kinds 0 to 3 expect a SessionReplay; every other value, including negatives, falls to
        // the uploader branch.
        return when (kind) {
            0 -> enforceStorageLimit(target as SessionReplay)
            1 -> logReflectionInfo(target as SessionReplay)
            2 -> (target as SessionReplay).storage.rotateFile()
            3 -> rotateAndClearReplayState(target as SessionReplay)
            else -> loadPendingEvents(target as SessionUploader)
        }
    }

    /**
     * Deletes whole groups of stored files, first-listed group first, until the measured size fits
     * the limit.
     */
    private fun enforceStorageLimit(session: SessionReplay) {
        val totalSizeBytes =
            session.storage.directory.walkBottomUp().sumOf {
                if (!it.isDirectory) it.length() else 0L
            }
        if (totalSizeBytes > session.storageLimitBytes) {
            val sessionDirToFileNames = mutableMapOf<String, MutableList<String>>()
            val sessionDirs = ArrayDeque<String>()
            // Groups top-level entry names by the text before their first '-', so "abc-1" and
            // "abc-2" share group "abc"; each name needs a '-' for substring to succeed.
            session.storage.directory.list()?.forEach { fileName ->
                val sessionDirName = fileName.substring(0, fileName.indexOf('-'))
                sessionDirToFileNames
                    .getOrPut(sessionDirName) {
                        // A group is enqueued only on its first sighting, so sessionDirs holds
                        // each group once, in the order list() reported it.
                        sessionDirs.addLast(sessionDirName)
                        mutableListOf()
                    }.add(fileName)
            }
            var totalSizeBytesForCleanup = totalSizeBytes

            // At least one group always survives. Example: limit 100, total 150, groups A of 60
            // and B of 90 bytes: A is removed, the total drops to 90 and the loop stops.
            while (sessionDirs.count() > 1 && totalSizeBytesForCleanup > session.storageLimitBytes) {
                val sessionDir = sessionDirs.removeFirst()
                session.sessionReplayLogger.warn("Storage limit reached, removing storage of $sessionDir")
                sessionDirToFileNames[sessionDir]?.forEach { fileName ->
                    try {
                        val storage = session.storage
                        val file = File(storage.directory, fileName)
                        val fileSize =
                            if (!file.exists()) {
                                storage.logger.error { "File not found: $fileName" }
                                -1L
                            } else {
                                file.length()
                            }
                        // Missing files (-1) and empty files leave the running total unchanged,
                        // but deletion is still attempted.
                        if (fileSize > 0) {
                            totalSizeBytesForCleanup -= fileSize
                        }
                        session.storage.deleteFile(fileName)
                    } catch (e: Throwable) {
                        session.sessionReplayLogger.error { e.toString() }
                    }
                }
            }
        }
    }

    private fun logReflectionInfo(session: SessionReplay) {
        // Does nothing unless reflection debugging is on; the timer covers only reading and
        // formatting the lookups below.
        if (ReflectionUtils.debug) {
            val forReflection = TimeSource.Monotonic.markNow()
            val rootOwner = "Root Owner class: ${ReflectionUtils.rootOwnerClass}"
            val getRoot = "getRoot Method: ${ReflectionUtils.getRootMethod}"
            val layoutNodeClass = "LayoutNode class: ${ReflectionUtils.layoutNodeClass}"
            val canvasClass = "ComposeCanvas class: ${ReflectionUtils.composeCanvasClass}"
            val childrenLayoutNodeField = "LayoutNode children Field: ${ReflectionUtils.layoutNodeChildrenField}"
            val childrenLayoutNodeMethod = "LayoutNode children Method: ${ReflectionUtils.layoutNodeChildrenMethod}"
            val layoutNodeModifier = "LayoutNode measure policy: ${ReflectionUtils.layoutNodeMeasurePolicyField}"
            val nodeChainClass = "NodeChain class: ${ReflectionUtils.nodeChainClass}"
            val nodeChainField = "NodeChain head field: ${ReflectionUtils.nodeChainHeadField}"
            val layoutNodeNodesField = "LayoutNode nodes field: ${ReflectionUtils.layoutNodeNodesField}"
            val nodeChainCurrentField = "Node chain current field: ${ReflectionUtils.nodeChainCurrentField}"
            val modifierNodeChildField = "Modifier.Node child field: ${ReflectionUtils.modifierNodeChildField}"
            val modifierNodeKindSetField = "Modifier.Node kindSet field: ${ReflectionUtils.modifierNodeKindSetField}"
            val nodeCoordinatorMethod = "Modifier.Node coordinator method: ${ReflectionUtils.modifierNodeCoordinatorMethod}"
            val backwardsCompatNodeClass = "BackwardsCompatNode class: ${ReflectionUtils.backwardsCompatNodeClass}"
            val backwardsCompatNodeElementField =
                "BackwardsCompatNode.Element field: ${ReflectionUtils.backwardsCompatNodeElementField}"
            val ownedLayer = "Owned layer draw: ${ReflectionUtils.ownedLayerDrawMethod}"
            val finishedState = "Reflection utils time: ${forReflection.elapsedNow()}"
            session.sessionReplayLogger.debug {
                "Reflection utils\n" +
                    "$rootOwner\n" + "$getRoot\n" + "$layoutNodeClass\n" +
                    "$canvasClass\n" + "$childrenLayoutNodeField\n" +
                    "$childrenLayoutNodeMethod\n" + "$layoutNodeModifier\n" +
                    "$nodeChainClass\n" + "$nodeChainField\n" + "$layoutNodeNodesField\n" +
                    "$nodeChainCurrentField\n" + "$modifierNodeChildField\n" +
                    "$modifierNodeKindSetField\n" + "$nodeCoordinatorMethod\n" +
                    "$backwardsCompatNodeClass\n" + "$backwardsCompatNodeElementField\n" +
                    "$ownedLayer\n" + finishedState
            }
        }
    }

    private fun rotateAndClearReplayState(session: SessionReplay) {
        session.storage.rotateFile()
        // Rotation happens first; the flag is then cleared while holding the replayState monitor,
        // so code synchronizing on the same object sees the change atomically.
        synchronized(session.replayState) {
            session.replayState.attached = false
        }
    }

    /**
     * Sets pendingEvents to the stored files that can be uploaded, leaving out the file named as
     * current unless it was just rotated.
     */
    private fun loadPendingEvents(uploader: SessionUploader) {
        try {
            val currentFile = uploader.sessionConfig.preferences.getString("persistent-storage-current-file-uri", null)
            // A null listing becomes empty, and removing the current file's name keeps that file
            // out of the list.
            val directoryContents =
                uploader.sessionConfig.directory.list().orEmpty().filter { fileName ->
                    fileName != currentFile
                }
            // When nothing else is stored, an existing current file, even a zero-length one, is
            // rotated and becomes the only pending entry; a missing file or a null current name
            // gives an empty list.
            val rotatedFiles =
                if (directoryContents.isEmpty() && currentFile != null) {
                    // Only the current file is left: rotate it so it can be uploaded
                    val file = File(uploader.sessionConfig.directory, currentFile)
                    val fileLength =
                        if (!file.exists()) {
                            uploader.sessionConfig.logger.error { "File not found: $currentFile" }
                            -1L
                        } else {
                            file.length()
                        }
                    if (fileLength >= 0L) {
                        uploader.sessionConfig.rotateFile()
                        listOf(currentFile)
                    } else {
                        listOf()
                    }
                } else {
                    directoryContents
                }
            uploader.pendingEvents = rotatedFiles
        } catch (e: FileNotFoundException) {
            // Only FileNotFoundException is handled here, and it is logged only when it carries a
            // message; other exceptions reach the caller.
            e.message?.run {
                uploader.logger.error { this }
            }
        }
    }
}
