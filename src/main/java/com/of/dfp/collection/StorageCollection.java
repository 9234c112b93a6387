package com.of.dfp.collection;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.of.dfp.util.CommonUtil;

import java.io.File;

/**
 * Records memory and storage sizes into FieldDic, with each measurement gated by its own
 * BPCollection.checkConfig switch (17, 18, 19). Each measurement is wrapped separately, so a
 * failure in one still lets the others run. Sizes come from ActivityManager and StatFs. The
 * secondary volume is found through StorageManager methods called by reflection, then used only if
 * its state reports mounted. end does nothing.
 */
class StorageCollection implements SysInfoCollection
{
  private final String TAG = "StorageCollection";
  private Context appCtx;

  public void start(Context ctx)
  {
    // All helpers read appCtx, so start must run before getSecondaryStoragePath or getStorageState
    // is called directly.
    appCtx = ctx.getApplicationContext();

    if(BPCollection.checkConfig(17))
    {
      try
      {
        getMemSize();
      } catch (Exception e)
      {
        CommonUtil.printException(e);
      }
    }

    if(BPCollection.checkConfig(18))
    {
      try
      {
        getInternalStorage();
      } catch (Exception e)
      {
        CommonUtil.printException(e);
      }
    }

    if(BPCollection.checkConfig(19))
    {
      try
      {
        getExternalStorage();
      } catch (Exception e)
      {
        CommonUtil.printException(e);
      }
    }
  }

  public void end()
  {
  }

  void getMemSize()
  {
    ActivityManager activityManager = (ActivityManager) appCtx.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    // getMemoryInfo fills the passed object; totalMem and availMem are byte counts and are stored
    // as decimal strings.
    activityManager.getMemoryInfo(memoryInfo);
    FieldDic.put_total_memory(Long.toString(memoryInfo.totalMem));
    FieldDic.put_free_memory(Long.toString(memoryInfo.availMem));
  }
  

  private long getTotalSize(String path)
  {

    StatFs fs = new StatFs(path);
    long count = fs.getBlockCount();
    long size = fs.getBlockSize();
    // count is a long, so the product does not overflow int; e.g. 1,000,000 blocks of 4096 bytes
    // give 4,096,000,000.
    return count * size;
  }
  

  private long getAvailSize(String path)
  {

    StatFs fs = new StatFs(path);
    long count = fs.getAvailableBlocks();
    long size = fs.getBlockSize();
    // Uses the blocks available to applications rather than all free blocks, so this can be less
    // than the raw free space.
    return count * size;
  }
  

  void getInternalStorage()
  {
    File dataDir = Environment.getDataDirectory();
    long totalSize = getTotalSize(dataDir.getPath());
    long availSize = getAvailSize(dataDir.getPath());
    
    FieldDic.put_inner_total_storage_size(Long.toString(totalSize));
    FieldDic.put_inner_free_storage_size(Long.toString(availSize));
  }

  // getVolumePaths is a hidden API, so it is called through reflection
  public String getSecondaryStoragePath()
  {
    try
    {
      StorageManager sm = (StorageManager) appCtx.getSystemService(Context.STORAGE_SERVICE);
      String[] paths = (String[]) StorageManager.class.getMethod("getVolumePaths").invoke(sm);
      // The entry at index 1 is taken as the secondary volume; with one volume or none the result
      // is "".
      return paths.length > 1 ? paths[1] : "";
    }catch(Exception e)
    {
      CommonUtil.printException(e);
      return "";
    }
  }

  public String getStorageState(String path)
  {
    // An empty path skips the reflective call and yields "", which the mounted check below
    // rejects.
    if (null == path || path.equals(""))
    {
      return "";
    }
    try
    {
      StorageManager sm = (StorageManager) appCtx.getSystemService(Context.STORAGE_SERVICE);
      Object status = StorageManager.class.getMethod("getVolumeState", String.class).invoke(sm, path);
      return (String) status;
    } catch (Exception e)
    {
      CommonUtil.printException(e);
      return "";
    }
  }

  void getExternalStorage()
  {
    String storagePath = getSecondaryStoragePath();
    String storageState = getStorageState(storagePath);
    // storagePath is never null here, since the getter returns "" at worst; an empty path or any
    // non-mounted state records the flag "0" and no sizes.
    if (null != storagePath && Environment.MEDIA_MOUNTED.equals(storageState))
    {
      long totalSize = getTotalSize(storagePath);
      long availSize = getAvailSize(storagePath);
      
      FieldDic.put_outer_storage_enable("1");
      FieldDic.put_outer_total_storage_size(Long.toString(totalSize));
      FieldDic.put_outer_free_storage_size(Long.toString(availSize));
    }else
    {
      FieldDic.put_outer_storage_enable("0");
    }
  }

}
