/*
 * Serves localized strings and device-specific images to the app. Strings come from a sorted map
 * that is persisted in SharedPreferences and filled lazily from Android string resources. Images
 * get a file name built from an ImageKind prefix picked by device kind, orientation and display
 * width. The lookup tries the storage res folder, then the density-specific asset folder, then a
 * placeholder image. init must run before any image call, because it sets the lookup paths,
 * configures the shared ImageLoader and loads the placeholder. A missing LOPA image sets a
 * preference flag that makes checkGraphicsCacheExistance report the cache as absent.
 */
package com.galtebex.venue.cabinremote.data.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.base.AbstractManager;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.core.init.FileTool;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.definition.ViewOrientation;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ResourceManager extends AbstractManager {

    private static final String TAG = ResourceManager.class.getSimpleName();

    private static final String DEFAULT_SPLASH_IMG_NAME = "splash_screen";
    private static final String IMG_FILE_EXTENSION = ".png";
    private static final String PREFS_STRING_MAP = "StringMap";
    public static final String REDOWNLOAD_GRAPHICS = "REDOWNLOAD_GRAPHICS";
    /**
     * Static, so once setImageBitmap sets it for a LOPA request it stays set for the process and
     * turns on the extra debug log in getBitmapFromStorage.
     */
    private static boolean goingForLopa = false;

    private ViewOrientation mDefaultImageOrientation = ViewOrientation.PORTRAIT;
    private boolean mIsDisplayWide = false;

    private String mResAssetPath;
    private String mResStoragePath;

    private TargetDeviceKind mTargetKind;

    private Bitmap mBitmapImgUnknown = null;
    private ImageLoader imageLoader = null;

    private String mAppPkgName = null;
    private Resources mAppResources = null;
    private SortedMap<String, String> mStrMap = null;
    /**
     * Full path of the last successfully loaded image whose file name contains "splash", set from
     * storage or assets loads.
     */
    public String mImageName = null;

    public ResourceManager(CabinRemote app) {
        super(app);
    }

    /**
     * Every stored preference is cast to String, so only string values may be written under this
     * preferences file.
     */
    private void initStringMap() {
        mStrMap = new TreeMap<>();
        SharedPreferences p = mApp.getSharedPreferences(PREFS_STRING_MAP, Context.MODE_PRIVATE);
        if (p != null) {
            Map<String,?> strings = p.getAll();
            if (strings != null && !strings.isEmpty()) {
                mStrMap.putAll((Map<String, String>)strings);
            }
        }
    }

    /**
     * Loads the persisted map first so new items merge with earlier ones instead of replacing
     * them; a null dataMap still triggers that load.
     */
    public void updateStringMap(DataMapInfo dataMap) {
        if (mStrMap == null) {
            initStringMap();
        }
        if (dataMap == null) {
            return;
        }

        List<DataMapType.ItemList.Item> list = dataMap.getItemList();

        for (DataMapType.ItemList.Item item : list) {
            String value = item.getValue();
            // Replace escaped newline with literal character
            value = value.replace("\\n","\n");
            mStrMap.put(item.getKey(), value);
        }

        SharedPreferences p = mApp.getSharedPreferences(PREFS_STRING_MAP, Context.MODE_PRIVATE);
        if (p != null) {
            SharedPreferences.Editor ed = p.edit();
            if (ed != null) {
                // commit the mStrMap to app's preferences to allow us to re-use them on a cold start
                ed.clear();
                for (Map.Entry<String, String> item : mStrMap.entrySet()) {
                    ed.putString(item.getKey(), item.getValue());
                }
                ed.commit();
            } else {
                Log.warn(TAG, "Failed to get Editor object for StringMap preferences.");
            }
        } else {
            Log.warn(TAG, "Failed to get SharedPreferences object for StringMap preferences.");
        }
    }

    /**
     * Resource handles are fetched once and reused. An id of 0 means no string resource with that
     * name exists.
     */
    private String getStringResourceByName(String key) {
        if (mAppResources == null) {
            mAppResources = mApp.getResources();
            mAppPkgName = mApp.getPackageName();
        }
        int id = mAppResources.getIdentifier(key, "string", mAppPkgName);
        if (id == 0) {
            return null;
        }
        String value = mAppResources.getString(id);
        return value;
    }

    /**
     * Lookup order is the persisted/cached map, then a string resource of the same name. A
     * resource hit is cached in the map, but a miss returns "" uncached, so it is looked up again
     * each time.
     */
    public String getString(String strKey) {
        if (mStrMap == null) {
            initStringMap();
        }
        String s = mStrMap.get(strKey);
        if (s != null) {
            return s;
        } else {
            s = getStringResourceByName(strKey);
            if (s != null) {
                mStrMap.put(strKey,s);
            } else {
                s = "";
            }
            return s;
        }
    }

    @Override
    public boolean init() {
        mTargetKind = mAppSettings.getTargetDeviceKind();
        mIsDisplayWide = mAppSettings.isDisplayWide();
        mDefaultImageOrientation = mAppSettings.getUiOrientation();
        // Assets live under a density subfolder, e.g. "res/" plus the density postfix and a
        // separator; downloaded images live in "res/" under the storage path.
        mResAssetPath = "res/" + mAppSettings.getTargetDisplayDensity().postfix + File.separator;
        mResStoragePath = mAppSettings.getStoragePath() + "res/";

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
		        .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(CabinRemote.getApp())
                .defaultDisplayImageOptions(options)
		        .memoryCache(new LargestLimitedMemoryCache(2 * 1024 * 1024))
		        .writeDebugLogs()
		        .build();
        L.writeLogs(false);
        L.writeDebugLogs(false);
        // ImageLoader is a process-wide singleton, so an already initialized instance keeps its
        // existing configuration.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(config);
            }
        }
        // Requests "btn__unknown.png". During this call the placeholder field is still null, so a
        // missing file leaves it null.
        if (mBitmapImgUnknown == null) {
            mBitmapImgUnknown = getImageBitmap("_unknown", ImageKind.BUTTON);
        }
        return true;
    }

    @Override
    public void cleanup() {
    }

    /**
     * Returns null for an empty base name or a null kind or orientation. Any device kind other
     * than PHONE or PHABLET takes the tablet prefixes.
     */
    private String getImageFileName(String fileNameBase, ImageKind imgKind, ViewOrientation orientation) {
        if ((fileNameBase == null) || (fileNameBase.length() < 1)) {
            return null;
        }

        if ((imgKind == null) || (orientation == null)) {
            return null;
        }

        String imgPrefix = null;
        if ((mTargetKind == TargetDeviceKind.PHONE) || (mTargetKind == TargetDeviceKind.PHABLET)) {
            if (orientation == ViewOrientation.PORTRAIT) {
                imgPrefix = mIsDisplayWide ? imgKind.prefixPT : imgKind.prefixPP;
            } else {
                imgPrefix = mIsDisplayWide ? imgKind.prefixPW : imgKind.prefixPL;
            }
        } else {
            if (orientation == ViewOrientation.PORTRAIT) {
                imgPrefix = mIsDisplayWide ? imgKind.prefixTT : imgKind.prefixTP;
            } else {
                imgPrefix = mIsDisplayWide ? imgKind.prefixTW : imgKind.prefixTL;
            }
        }

        return imgPrefix + fileNameBase + IMG_FILE_EXTENSION;
    }

    /**
     * The fallback reads only the assets, without storage or placeholder, so it may return null.
     * If the configured name is already the default, the placeholder or null from the first lookup
     * is returned.
     */
    public Bitmap getSplashImage() {
        String splashName = getApp().getConfigManager().getSplashImageName();
        Bitmap bmp = getImageBitmap(splashName, ImageKind.SPLASH);
        if ((bmp == null || bmp == mBitmapImgUnknown) && (!splashName.equals(DEFAULT_SPLASH_IMG_NAME))) {
            // Primary splash image didn't exist, so get the default splash image
            String splashNamePrefixed = getImageFileName(DEFAULT_SPLASH_IMG_NAME, ImageKind.SPLASH, mDefaultImageOrientation);
            bmp = getBitmapFromAssets(splashNamePrefixed);
        }
        return bmp;
    }

    // Reads the image from storage, then from assets, falling back to the unknown image
    public Bitmap getImageBitmap(String fileNameBase, ImageKind imgKind) {
        return getImageBitmap(fileNameBase, imgKind, mDefaultImageOrientation);
    }

    /**
     * Falls back to the placeholder rather than null once init has loaded it. Null is returned
     * only when no file name can be built.
     */
    public Bitmap getImageBitmap(String fileNameBase, ImageKind imgKind, ViewOrientation orientation) {
        String fileName = getImageFileName(fileNameBase, imgKind, orientation);
        if (fileName == null)
            return null;

        Bitmap bmp = getBitmapFromStorage(fileName);
        if (bmp == null) {
            bmp = getBitmapFromAssets(fileName);
        }
        if (bmp == null) {
            bmp = mBitmapImgUnknown;

            // If the request was for a LOPA image we should set the Redownload Graphics flag.
            if (imgKind.compareTo(ImageKind.LOPA) == 0){
                CabinRemote.getApp().putPrefBoolean(REDOWNLOAD_GRAPHICS, true);
            }
        }
        return bmp;
    }

    /**
     * Loading goes through the image loader's file scheme, with a direct BitmapFactory decode as a
     * second try when the file exists. A NullPointerException, such as one raised when init has
     * not yet set the loader, is logged with its stack and treated as a miss.
     */
    private Bitmap getBitmapFromStorage(String fileName) {
        try {
            Bitmap bmp = imageLoader.loadImageSync(ImageDownloader.Scheme.FILE.wrap(
                    mResStoragePath + fileName));

            File file = new File(mResStoragePath + fileName);
            File dir = new File(mResStoragePath);

            if(goingForLopa)
                Log.debug(TAG, "Image bitmap: " + bmp + ", folder exists:" +
                    dir.exists() + ", file exists: " + file.exists() +
                    ", filenpath: " + file.getAbsolutePath());

            if(bmp == null && file.exists()) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
            }

            if (bmp != null && fileName.contains("splash")) {
                mImageName  = mResStoragePath + fileName;
            }
            return bmp;
        } catch (NullPointerException e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            String stack = "";
            for (StackTraceElement element : stackTrace) {
                stack += ("\n\t at: " + element);
            }
            Log.error(TAG, "NullPointerException on ResourceManager getBitmapFromStorage: " +
					  e.getMessage() + "\nFile not found: " +
					  (mResStoragePath + fileName) +
					  "\nStack trace: " + stack);
            return null;
        }
    }

    private Bitmap getBitmapFromAssets(String fileName) {
        try {
            Bitmap bmp = imageLoader.loadImageSync(ImageDownloader.Scheme.ASSETS.wrap(mResAssetPath + fileName));
            if (bmp != null && fileName.contains("splash")) {
                mImageName  = mResAssetPath + fileName;
            }
            return bmp;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Reads only the assets with the default orientation: no storage lookup, no placeholder and no
     * update of mImageName.
     */
    public Bitmap getBitmapFromAssets(String fileNameBase, ImageKind imgKind) {
        String fileName = getImageFileName(fileNameBase, imgKind, mDefaultImageOrientation);
        try {
            return imageLoader.loadImageSync(ImageDownloader.Scheme.ASSETS.wrap(mResAssetPath + fileName));
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * A mulColor of -1 means no tint. Because -1 is also the int value of 0xFFFFFFFF, that color
     * cannot be requested as a tint.
     */
    public void setImageBitmap(ImageView view, String fileNameBase, ImageKind imgKind) {
        setImageBitmap(view, fileNameBase, imgKind, -1, PorterDuff.Mode.SRC_ATOP);
    }

    public void setImageBitmap(ImageView view, String fileNameBase, ImageKind imgKind, int mulColor) {
        setImageBitmap(view, fileNameBase, imgKind, mulColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The placeholder path also raises the redownload flag for LOPA requests.
     */
    public void setImageBitmap(ImageView view, String fileNameBase, ImageKind imgKind, int mulColor, PorterDuff.Mode colorMode) {
        try {
            if(imgKind == ImageKind.LOPA) {
                Log.debug(TAG, "Going for the lopa screen.");
                goingForLopa = true;
            }
            boolean isImageFromStorage = false;
            boolean isImageFromAssets = false;
            boolean isImageUnknown = false;

            String fileName = getImageFileName(fileNameBase, imgKind, mDefaultImageOrientation);
            Bitmap bmp = getBitmapFromStorage(fileName);
            if (bmp == null) {
                isImageFromStorage = false;
                bmp = getBitmapFromAssets(fileName);
                if (bmp == null) {
                    bmp = mBitmapImgUnknown;
                    isImageUnknown = true;

                    // If the request was for a LOPA image we should set the Redownload Graphics flag.
                    if (imgKind.compareTo(ImageKind.LOPA) == 0){
                        CabinRemote.getApp().putPrefBoolean(REDOWNLOAD_GRAPHICS, true);
                    }
                } else {
                    isImageFromAssets = true;
                }
            } else {
                isImageFromStorage = true;
            }

            if(view != null) {
                view.setImageBitmap(bmp);
            }

            // Tint rules: storage images are never tinted, asset images only with mulColor, and
            // the placeholder with mulColor or else the default color. ColorValue.parseValue is
            // the call that can throw the caught ConfigException.
            if (view != null && !isImageFromStorage) {
                if (isImageFromAssets) {
                    if (mulColor != -1)
                        view.getDrawable().setColorFilter(mulColor, colorMode);
                }
                if (isImageUnknown) {
                    if (mulColor != -1)
                        view.getDrawable().setColorFilter(mulColor, colorMode);
                    else
                        view.getDrawable().setColorFilter(ColorValue.parseValue("0x3460CF7F"), colorMode);
                }
            }
        }
        catch (ConfigException e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before init, since it depends on the loader. It deletes the same storage folder
     * that image lookups read and then clears both loader caches, so later requests fall back to
     * assets.
     */
    public void clearGraphicsCache(){
        File file;
        boolean result;

        if (imageLoader != null){
            String cacheDir = mAppSettings.getStoragePath() + "res/";

            // Delete all of the files in the res storage directory
            file = new File(cacheDir);
            if (file.exists() && file.isDirectory()){
                result = FileTool.deleteFolder(cacheDir, true);
                Log.info(TAG, "Deleted directory " + cacheDir + " with result = " + result);
            }

            // Clear the memory and disk caches
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }

    /**
     * True only when the storage res folder exists, holds at least one entry, and the redownload
     * flag set by a missing LOPA image is false.
     */
    public boolean checkGraphicsCacheExistance(){
        boolean result = false;

        String cacheDir = mAppSettings.getStoragePath() + "res/";
        File file = new File(cacheDir);
        if (file.exists() && file.isDirectory()){
            File[] files = file.listFiles();
            if (CabinRemote.getApp().getPrefBoolean(REDOWNLOAD_GRAPHICS, false) == false && files.length > 0){
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns null until a splash-named image has been loaded.
     */
    public String getImageName(){
        return mImageName;
    }
}
