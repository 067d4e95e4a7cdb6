/*
 * Builds an installable widget APK on the device from a template kept in the app's assets. build()
 * wipes and recreates a work directory, copies the template and the project's widget files into
 * it, then edits the launcher icons, the manifest and the app name for this project. It then runs
 * the aapt binary twice, first to package the resources and then to add the dex file, and finally
 * signs the result with a bundled keystore. Every step reads or writes files under workDir, so the
 * steps must run in the order build() calls them.
 */
package com.dorsalia.module.main.utils;

import android.content.Context;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.utils.AaptRunner;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.XmlUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.apkBuilder.Keystore;
import com.dorsalia.module.main.bean.apkBuilder.Project;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import kellinwood.security.zipsigner.ZipSigner;
import kellinwood.security.zipsigner.optional.KeyStoreFileManager;

import org.apache.commons.io.FileUtils;

public class ApkBuilder {

    /**
     * Tag passed to every Logger call, so one filter shows a whole build.
     */
    private String logTag = "test_build_apk";

    private Project project;

    /**
     * Root for all build files, under the app's internal files directory; build() deletes and
     * recreates it on every run.
     */
    private File workDir;
    /**
     * The aapt executable, which copyAssets places in workDir; chmodAapt must run before either
     * aapt call.
     */
    private File aaptFile;
    /**
     * Passed to aapt as the -I include, so resources and attributes in the manifest can resolve
     * against it.
     */
    private File frameworkDir;

    private Context context;

    public ApkBuilder(Project project, Context context) {
        this.project = project;
        this.context = context;
        workDir = new File(AppDirectories.getInternalFilesDir(), "build");
        aaptFile = new File(workDir, "aapt");
        frameworkDir = new File(workDir, "android.framework");
    }

    /**
     * The APK and classes.dex are given by name only, relative to workDir, which is the directory
     * handed to AaptRunner along with the binary; the dex is therefore stored at the root of the
     * archive.
     */
    private void addDexToApk(File apkFile) throws IOException {
        File dexFile = new File(workDir, "classes.dex");
        String[] aaptArgs = {aaptFile.getAbsolutePath(), "add",
                "-v", apkFile.getName(),
                dexFile.getName()
        };
        Logger.logInfo(logTag, "start aapt add\nargs:" + Arrays.toString(aaptArgs));
        AaptRunner.runAapt(aaptArgs, aaptFile.getParentFile(), aaptFile);
    }

    /**
     * build() calls this before packApk and addDexToApk, which both execute aaptFile.
     */
    private void chmodAapt() {
        Logger.logInfo(logTag,"start chmod aapt file");
        FileExUtils.chmod(aaptFile, 744);
    }

    /**
     * Copies the asset folder "build" into workDir; the result is only logged, and build() carries
     * on either way.
     */
    private void copyAssets() {
        Logger.logInfo(logTag,"start copy assets");
        boolean copyResult = AssetUtils.copyAssets(context, "build", workDir.getAbsolutePath());
        Logger.logInfo(logTag,"start copy assets done result:"+ copyResult);
    }

    /**
     * Sorts each project file by a substring test on its full path: "/x/cover.png" goes to
     * assets/cover and "/x/clock.zip" to assets/widgets, and a match anywhere in the path counts.
     * A file with the same name as an earlier one overwrites it.
     */
    private void copyWidgetFiles() throws IOException {
        File widgetAssetsDir = new File(workDir, "assets/widgets");
        File coverDir = new File(workDir, "assets/cover");
        for (String filePath : project.getZipFilePath()) {
            if(filePath.contains("cover")){
                FileUtils.copyFileToDirectory(new File(filePath), coverDir);
            }else{
                FileUtils.copyFileToDirectory(new File(filePath), widgetAssetsDir);
            }
        }
    }

    /**
     * The three arrays are read by the same index, so they must stay the same length; for i = 2
     * the icon is scaled to 144x144 and written over res/mipmap-xxhdpi/ic_launcher.png.
     */
    private void editIcons() throws Throwable {
        Logger.logInfo(logTag,"start edit icon");
        int[] widths = new int[]{48, 96, 144, 192};
        int[] heights = new int[]{48, 96, 144, 192};
        String[] dpis = new String[]{"mipmap-mdpi", "mipmap-xhdpi", "mipmap-xxhdpi", "mipmap-xxxhdpi"};

        File iconFile = new File(project.getIconFilePath());
        for (int i = 0; i < widths.length; i++) {
            int targetWidth = widths[i];
            int targetHeight = heights[i];
            String dpi = dpis[i];

            File outIconFile = new File(workDir, String.format("res/%s/ic_launcher.png", dpi));
            BitmapUtils.scaleImageFile(iconFile, outIconFile, targetWidth, targetHeight);
        }
    }

    /**
     * For pkn "com.example.w", the root package becomes "com.example.w" and the provider authority
     * becomes "com.example.w.WidgetProvider". Android requires authorities to be unique across
     * installed apps, so the authority has to follow the package.
     */
    private void editManifest() throws Exception {
        Logger.logInfo(logTag,"start edit manifest");
        File manifestFile = new File(workDir, "AndroidManifest.xml");

        XmlUtils.setAttributeValue(manifestFile,
                "/manifest",
                "package", project.getPkn()
        );

        XmlUtils.setAttributeValue(manifestFile,
                "//provider",
                "android:authorities", String.format("%s.WidgetProvider", project.getPkn())
        );
    }

    /**
     * Replaces the text of the app_name string resource, which the template's label uses.
     */
    private void editAppName() throws Exception {
        Logger.logInfo(logTag,"start edit string");
        File stringsFile = new File(workDir, "res/values/strings.xml");
        XmlUtils.setNodeText(stringsFile, "//string[@name='app_name']", project.getName());
    }

    /**
     * Produces an APK that holds only resources, assets and the manifest, with no dex and no
     * signature. The -f flag overwrites an existing output, and -I points at the framework so
     * references resolve. The minimum SDK is set to 21 and the target SDK to 28.
     */
    private void packApk(File outputApk) throws IOException {
        File assetsDir = new File(workDir, "assets");
        File androidManifestFile = new File(workDir, "AndroidManifest.xml");
        File resDir = new File(workDir, "res");

        String[] aaptArgs = {
                aaptFile.getAbsolutePath(), "package",
                "--min-sdk-version", "21",
                "--target-sdk-version", "28",
                "-v", "-f", "-m",
                "-A", assetsDir.getAbsolutePath(),
                "-S", resDir.getAbsolutePath(),
                "-M", androidManifestFile.getAbsolutePath(),
                "-I", frameworkDir.getAbsolutePath(),
                "-F", outputApk.getAbsolutePath()
        };
        Logger.logInfo(logTag, "start aapt pack\nargs:" + Arrays.toString(aaptArgs));
        AaptRunner.runAapt(aaptArgs, aaptFile.getParentFile(), aaptFile);
    }


    /**
     * The keystore file always comes from workDir; the Keystore bean supplies only the passwords
     * and the alias.
     */
    private void signApk(File inputApk, File outPutApk, Keystore keystore) throws Exception {
        Logger.logInfo(logTag,"start signing apk inputApk:"+inputApk+"--outPutApk:"+outPutApk);
        File keyStoreFile = new File(workDir, "widget-key.keystore");
        ZipSigner zipSigner = new ZipSigner();

        signWithKeystore(zipSigner,
                keyStoreFile.getAbsolutePath(),
                keystore.getPassword().toCharArray(),
                keystore.getAlias(),
                keystore.getAliasPassword().toCharArray(),
                "SHA1withRSA", inputApk.getAbsolutePath(), outPutApk.getAbsolutePath());
    }

    /**
     * Returns true only after signing finishes. Any failed step, any thrown exception, an output
     * that cannot be deleted, or a work directory that cannot be created makes it return false.
     * Every step rewrites files under workDir, so calling this again starts from a fresh copy of
     * the template.
     */
    public boolean build(File outputApk, Keystore keystore) {
        Logger.logInfo(logTag,"start up");
        Logger.logInfo(logTag,"project:"+project);
        Logger.logInfo(logTag,"keystore:"+keystore);
        File unsignedApk = new File(workDir, "out-unsigned.apk");
        if (unsignedApk.exists()) {
            if (!unsignedApk.delete()) return false;
        }
        try {
            Logger.logInfo(logTag,"preparing workspace");
            if (workDir.exists()) {
                FileUtils.deleteDirectory(workDir);
            }
            // mkdirs returns false when the directory could not be created; without it every later
            // step would fail.
            if (workDir.mkdirs()) {
                copyAssets();
                copyWidgetFiles();
                editIcons();
                editManifest();
                editAppName();
                chmodAapt();
                packApk(unsignedApk);
                addDexToApk(unsignedApk);
                // Signing goes ahead when there is no old output or when the old output was
                // deleted.
                if (!outputApk.exists() || outputApk.delete()) {
                    signApk(unsignedApk, outputApk, keystore);
                    Logger.logInfo(logTag,"Done!");
                } else {
                    Logger.logInfo(logTag,"build fail: cannot delete existing output apk:" + outputApk);
                    return false;
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logInfo(logTag,"build fail IOException:"+e.getMessage());
            return false;
        }catch (Exception e){
            e.printStackTrace();
            Logger.logInfo(logTag,"build fail Exception:"+e.getMessage());
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(logTag,"build fail throwable:"+e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Loads the keystore, reads the certificate and private key stored under keyAlias, and signs
     * inputFile into outFile under the key name "custom". The casts require that alias to hold an
     * X.509 certificate and a private key.
     */
    public void signWithKeystore(ZipSigner zipSigner, String keyStorePath, char[] keyStorePassword, String keyAlias, char[] keyPassword, String signatureAlgorithm, String inputFile, String outFile) throws Exception {

        zipSigner.issueLoadingCertAndKeysProgressEvent();
        KeyStore keyStore = KeyStoreFileManager.loadKeyStore(keyStorePath, keyStorePassword);
        X509Certificate cert = (X509Certificate) keyStore.getCertificate(keyAlias);
        PrivateKey keyEntry = (PrivateKey) keyStore.getKey(keyAlias, keyPassword);
        zipSigner.setKeys("custom", cert, keyEntry, signatureAlgorithm, null);
        zipSigner.signZip(inputFile, outFile);
    }
}
