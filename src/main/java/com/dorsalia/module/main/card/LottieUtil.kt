/*
 * Turns a GIF, a local video or a remote short-video link into a Lottie folder. The folder gets
 * frame images extracted by a command-line style argument list run through VideoEditor, then a
 * data.json that shows each frame in turn. getDyUrl posts the link with an MD5 signature,
 * downloads the returned video and passes it to convertVideoToLottie. buildGifLottie and
 * convertVideoToLottie each create a fresh folder named by the current time in hex, return its
 * path and signal failure by throwing. The yield() calls between steps let a cancelled coroutine
 * stop before the next slow step.
 */
package com.dorsalia.module.main.card

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.http.HttpParams
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.lansosdk.videoeditor.VideoEditor
import java.io.File
import java.security.MessageDigest
import kotlin.math.max
import kotlinx.coroutines.yield

object LottieUtil {

    /**
     * The video gets a hex-timestamp .mp4 name, and a false download result is turned into an
     * exception before any conversion runs.
     */
    private suspend fun downloadDy(url: String): String {
        Logger.logVerbose("LottieUtil", "downloadDy URL:$url")
        val downDir = AppDirectories.getInternalChildDir("lottie/douyin")?.apply { mkdirs() }
        val fileName = System.currentTimeMillis().toString(16)
        val destFile = File(downDir, "$fileName.mp4")
        yield()
        val result = HttpUtil.downloadToFile(url, destFile)
        if (!result) {
            throw Exception("视频下载失败")
        }
        return convertVideoToLottie(destFile.absolutePath)
    }

    suspend fun buildGifLottie(path: String, duration: Int, width: Int): String {
        val fileName = System.currentTimeMillis().toString(16)
        // images/ is created first because the extraction command writes the frames into it, and
        // data.json is later written into its parent.
        val imagePath = checkNotNull(AppDirectories.getInternalChildDir("lottie/selfDefineGif/$fileName/images")).apply {
            if (!this.exists()) {
                this.mkdirs()
            }
        }
        yield()
        val lottieDir = imagePath.parentFile.absolutePath

        return gifToMp4(path, lottieDir, duration, width)
    }

    /**
     * Extracts the GIF's frames at requireRate fps into images/, then lays them out on a default
     * LottieConfig canvas.
     */
    private suspend fun gifToMp4(path: String, output: String, rotation: Int = 2, requireWidth: Int, requireRate: Int = 24): String {
        val bitmap = BitmapFactory.decodeFile(path)
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val srcWidth = requireWidth
        // Height keeps the aspect ratio: a 200x150 GIF with requireWidth 400 gives 400 / 200 * 150
        // = 300.
        val srcHeight = (srcWidth / width * height).toInt()
        val cmdList = mutableListOf(
                "-i",
                path,
                "-r",
                requireRate.toString(),
                "-f",
                "image2",
                "-s",
                "${srcWidth}x${srcHeight}",
                "-qscale:v",
                6.toString()
        )
        // Frames are written as PNG when the first decoded bitmap has alpha, so transparency
        // survives, and as JPG otherwise; writeDataJson lists whichever files appear.
        val notified = if (bitmap.hasAlpha()) {
            cmdList.apply {
                add("$output/images/img_%04d.png")
            }
        } else {
            cmdList.apply {
                add("$output/images/img_%04d.jpg")
            }
        }
        // The joined string is used only for the log line.
        var cmd = ""
        notified.forEach {
            cmd += " $it"
        }
        Logger.logVerbose("LottieUtil", "requireWidth:$requireWidth rotation:\$rotation duration:\$duration hasAlpha:${bitmap.hasAlpha()} cmdList:$cmd")
        yield()
        val result = VideoEditor().executeVideoEditor(notified.toTypedArray())
        // Any nonzero result from the editor means the extraction failed.
        if (result != 0) {
            throw Exception("gif转mp4失败,result:$result.")
        }
        // rotation is the GifLocation: its row and column on the canvas's 3x3 grid put the frames
        // at the start, centre or end of each side.
        val canvas = LottieConfig()
        // The integer maths runs left to right: with a 600-wide canvas, 400-wide frames and
        // rotation 6, the column is (6 - 1) % 3 = 2, so x = 2 * 200 / 2 = 200, and the row is 5 /
        // 3 = 1.
        val x = (rotation - 1) % 3 * (canvas.width - srcWidth) / 2
        val y = (rotation - 1) / 3 * (canvas.height - srcHeight) / 2
        return writeDataJson(output, requireRate, srcWidth, srcHeight, canvas.width, canvas.height, x, y)
    }

    /**
     * Reads size, rotation and duration from the video's metadata, extracts JPG frames and writes
     * a data.json whose canvas matches the frame size.
     */
    private suspend fun videoToLottie(path: String, output: String, compress: Boolean = false, rotation: Int = 2, requireRate: Int = 16): String {
        yield()
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(path)
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toFloat()
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toFloat()
        val orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        val duration: Long = java.lang.Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
        retriever.release()
        // Allows up to 12200 ms, giving 200 ms of slack over 12 seconds.
        if (duration > (12 * 1000 + 200)) {
            throw Exception("请选择时长小于12s的视频")
        }
        Logger.logVerbose("LottieUtil", "rotation:${orientation} originWidth:${width} originHeight:${height}")

        var srcWidth: Int
        var srcHeight: Int
        val qscale: Int
        // The compressed path shrinks the frames to two thirds of their size and uses a coarser
        // quality scale of 8 instead of 1.
        if (compress) {
            srcWidth = if (width > 100) (width / 1.5f).toInt() else height.toInt()
            srcHeight = if (width > 100) (height / 1.5f).toInt() else height.toInt()
            qscale = 8
        } else {
            qscale = 1
            // Shorter clips get wider frames: 6 s gives 280 + 16 * 6 = 376, while anything of 12 s
            // or more stays at 280.
            srcWidth = max(280, (280 + 16 * (12 - duration / 1000f)).toInt())
            srcHeight = (height / width * srcWidth).toInt()
            // Odd sizes are rounded up to even, for example a height of 669 becomes 670.
            if (srcWidth and 1 != 0) {
                srcWidth += 1
            }
            if (srcHeight and 1 != 0) {
                srcHeight += 1
            }
            // swap width and height for a rotated video
            if (orientation == "90") {
                // Swaps through the sum without a temporary, so 376x668 becomes 668x376.
                val sum = srcWidth + srcHeight
                srcHeight = sum - srcHeight
                srcWidth = sum - srcHeight
            }
        }
        val cmdList = mutableListOf(
                "-i",
                path,
                "-r",
                requireRate.toString(),
                "-f",
                "image2",
                "-s",
                "${srcWidth}x${srcHeight}",
                "-qscale:v",
                qscale.toString(),
                "$output/images/img_%04d.jpg"
        )
        var cmd = ""
        cmdList.forEach {
            cmd += " $it"
        }
        Logger.logVerbose("LottieUtil", "cmdList:$cmd")
        yield()
        val result = VideoEditor().executeVideoEditor(cmdList.toTypedArray())
        if (result != 0) {
            throw Exception("视频转lottie失败:$result")
        }
        // The frames fill a canvas of their own size.
        return writeDataJson(output, requireRate, srcWidth, srcHeight, srcWidth, srcHeight, 0, 0)
    }

    /**
     * Writes <output>/data.json for the frames in <output>/images, in name order: one asset and one
     * image layer per frame, each shown for one frame at [rate] fps with its top left at ([x], [y])
     * on a [canvasWidth] x [canvasHeight] canvas. Returns [output].
     */
    private fun writeDataJson(output: String, rate: Int, width: Int, height: Int, canvasWidth: Int, canvasHeight: Int, x: Int, y: Int): String {
        // Sorting by name matches frame order because the %04d pattern zero-pads the numbers; a
        // missing folder yields no frames.
        val frames = File(output, "images").listFiles().orEmpty().sortedBy { it.name }
        // outPoint equals the frame count, so the animation ends right after the last frame.
        val config = LottieConfig(outPoint = frames.size, width = canvasWidth, height = canvasHeight, frameRate = rate)
        frames.forEachIndexed { i, frame ->
            config.assets.add(LottieAsset(id = "image_$i", width = width, height = height, path = frame.name))
            // refId matches the asset id, so layer i draws frame i.
            config.layers.add(LottieLayer(inPoint = i, refId = "image_$i",
                    transform = LottieKS(position = LottiePosition(keyframes = arrayListOf(x, y, 0)))))
        }
        File(output, "data.json").writeText(JsonUtils.toJson(config))
        return output
    }

    /**
     * Creates <timestamp>/images under selfDefineLottie and converts without compression at the
     * default position and rate.
     */
    suspend fun convertVideoToLottie(path: String): String {
        val fileName = System.currentTimeMillis().toString(16)
        return checkNotNull(AppDirectories.getInternalChildDir("selfDefineLottie/$fileName/images")).let {
            val outPath = it.parentFile
            if (!it.exists()) {
                it.mkdirs()
            }
            return@let videoToLottie(path, outPath.absolutePath)
        }
    }

    /**
     * Resolves a share link through a remote service, then downloads and converts the returned
     * video, so the result is the Lottie folder path and not a URL.
     */
    suspend fun getDyUrl(url: String): String {
        val parmas = HttpParams()
        // The signature is the uppercase MD5 hex of the link.
        val sig = "$url".md5()
        parmas.putObject("url", url)
        parmas.putObject("login_name", "10000000000")
        parmas.putObject("sig", sig)
        Logger.logVerbose("LottieUtil", "downloadDy URL:$parmas")
        yield()
        val resultStr = HttpUtil.post(
                "https://www.shulijp.com/jx/rmarkapi",
                parmas.build(null)
        )
        if (!resultStr.isSuccessful || resultStr.body() == null) {
            Logger.logVerbose("LottieUtil", "downloadDy URL:${resultStr.message()}")
            // The body is closed before throwing so the response does not hold the connection
            // open.
            resultStr.body()?.close()
            throw Exception("请求失败:${resultStr.message()}")
        }
        // The body can be read only once, so its text is kept for both logging and parsing.
        val responseStr = resultStr.body()!!.string()
        Logger.logVerbose("LottieUtil", "downloadDy URL:$responseStr")
        val dyResult = JsonUtils.readString(responseStr, VideoResult::class.java)
        // A response that parses but reports failure throws with the server's message.
        if (!dyResult.isSuccess) {
            throw Exception(dyResult.msg)
        }
        yield()
        return downloadDy(dyResult.data.url)
    }
}

/**
 * Writes two uppercase hex digits per byte, for example -1 becomes "FF" and 10 becomes "0A".
 */
fun ByteArray.hex(): String {
    return joinToString(separator = "") { eachByte -> "%02X".format(eachByte) }
}

/**
 * Hashes the string's UTF-8 bytes, giving 32 uppercase hex characters.
 */
fun String.md5(): String {
    return MessageDigest.getInstance("MD5").digest(toByteArray()).hex()
}
