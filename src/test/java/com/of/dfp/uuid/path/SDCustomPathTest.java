/*
 * Builds a mounted, removable storage volume over a temporary folder and grants the storage write
 * permission. It plants a udid file in the app's folder on that card, then checks that
 * SDCustomPath's two readers return it and that saving a new udid changes what they return.
 */
package com.of.dfp.uuid.path;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The udid copy in the app's own folder on a removable card (API 23+, storage permission granted).
 */
@RunWith(RobolectricTestRunner.class)
public class SDCustomPathTest {

    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    @Test
    public void udidOnTheCardIsReadInAFreshProcessAndSavedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The volume's root is the TemporaryFolder, so each run starts with an empty card and its
        // files are removed afterwards.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("card",
                card.getRoot(), "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the copy an earlier run left in the card's Android/data/<package> folder
        File dir = new File(card.getRoot(), "Android/data/" + app.getPackageName());
        dir.mkdirs();
        // The file name is derived from the folder's full path, which changes with each run's
        // temporary root, so it is computed here rather than fixed.
        String file = dir.getPath() + File.separator + PathUtil.md5(dir.getPath() + "FiNa279Ret");
        FileOutputStream out = new FileOutputStream(file);
        out.write(PathLocalVerify.handleUdid(file, "udid-1"));
        out.close();

        assertEquals("udid-1", SDCustomPath.getUdidFriendly(app));
        assertEquals("udid-1", SDCustomPath.getUdid(app));
        // saveToPath writes to the same card, so the next friendly read returns the new value.
        SDCustomPath.saveToPath("udid-2", app);
        assertEquals("udid-2", SDCustomPath.getUdidFriendly(app));
    }
}
