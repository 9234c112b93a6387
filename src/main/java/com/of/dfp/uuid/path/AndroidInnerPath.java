package com.of.dfp.uuid.path;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 将udid保存到Environment的公共目录中，并从这些目录中读取和验证udid。
 * 每个目录下的文件名为 md5(目录路径 + 盐值)。
 */
class AndroidInnerPath {

	private static List <String> path = new ArrayList <String>();

	private static void initPath(){
		try {

			path.clear();

			path.add(Environment.getRootDirectory().
					getPath());
			path.add(Environment.
					getDownloadCacheDirectory().getPath());
			path.add(Environment.
					getDataDirectory().getPath());

			path.add(Environment.DIRECTORY_RINGTONES);
			path.add(Environment.DIRECTORY_PODCASTS);
			path.add(Environment.DIRECTORY_PICTURES);
			path.add(Environment.DIRECTORY_NOTIFICATIONS);
			path.add(Environment.DIRECTORY_MUSIC);
			path.add(Environment.DIRECTORY_MOVIES);
			path.add(Environment.DIRECTORY_DOWNLOADS);
			path.add(Environment.DIRECTORY_DOWNLOADS);
			path.add(Environment.DIRECTORY_DOCUMENTS);
			path.add(Environment.DIRECTORY_DCIM);
			path.add(Environment.DIRECTORY_DCIM);
			path.add(Environment.DIRECTORY_ALARMS);

		} catch (Exception e){
			PathUtil.printE(e);
		}
	}

	private static List getPath(){
		return path;
	}

	/**
	 * 保存到SDCard路径
	 */
	public static void saveToPath(String udid) 
	{
		long time = System.currentTimeMillis();

		initPath();

		for (int i = 0 ; i <= path.size() - 1 ; i++) {
			try {

				PathUtil.i("AndroidInnerPath[" + i + "] = " + path.get(i));

				File destDir = Environment.
						getExternalStoragePublicDirectory(path.get(i));

				String destDirPath = destDir.getPath();
				destDirPath = PathUtil.md5(destDirPath + PathSecret.fileNameSecret) ;

				String destFilePath = destDir.getPath() + File.separator + destDirPath;

				File dir = new File(destDir.getPath());
				File file = new File(destFilePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				FileOutputStream fosTemp = new FileOutputStream(file);

				fosTemp.write(PathLocalVerify.handleUdid(destFilePath, udid));

				fosTemp.close();

			} catch (Exception e) {
				PathUtil.printE(e);
			}
		}

		PathUtil.i("AndroidInnerPath saveToPath 耗时 = " + (System.currentTimeMillis() - time) + "ms");

	}

	/**
	 * 从SDCard路径取 , 一旦发现直接退出
	 */
	public static String getUdidFriendly() {

		long time = System.currentTimeMillis();
		initPath();

		String udid = null;

		for (int i = 0 ; i <= path.size() - 1 ; i++) {					
			FileInputStream fisTemp = null;		
			try {
				File destDir = Environment.
						getExternalStoragePublicDirectory(path.get(i));

				String destDirPath = destDir.getPath();
				destDirPath = PathUtil.md5(destDirPath + PathSecret.fileNameSecret) ;

				String destFilePath = destDir.getPath() + File.separator + destDirPath;

				File file = new File(destFilePath);

				fisTemp = new FileInputStream(file);		

				byte[] data = new byte[fisTemp.available()];  
				fisTemp.read(data);	

				String udidTemp = PathLocalVerify.check_and_getUdid(destFilePath, data);

				if (!TextUtils.isEmpty(udidTemp)) {
					PathUtil.i("AndroidInnerPath getUdid 耗时 = " + (System.currentTimeMillis() - time) + "ms");
					return udidTemp;
				}

			} catch (FileNotFoundException e) {
				PathUtil.printE(e);
			} catch (Exception e) {
				PathUtil.printE(e);				
			} finally {
				PathUtil.closeFIS(fisTemp);
			}
		}

		PathUtil.i("AndroidInnerPath getUdid 耗时 = " + (System.currentTimeMillis() - time) + "ms");

		return udid;			
	}	

	public static String getUdid() {

		long time = System.currentTimeMillis();

		initPath();

		List <String> foundPath = new ArrayList <String>();
		List <String> realPath = new ArrayList <String>();
		List <String> udidList = new ArrayList <String>();
		String udidValide = null;

		//共找到文件数, 可以用来验证是否缺文件
		int responseFileCount = path.size();
		String[] responseInfos = new String[4];

		//能验证出来的个数
		int fileValidesCount = 0;

		for (int i = 0 ; i <= path.size() - 1 ; i++) {					
			FileInputStream fisTemp = null;		
			try {
				File destDir = Environment.
						getExternalStoragePublicDirectory(path.get(i));

				String destDirPath = destDir.getPath();
				destDirPath = PathUtil.md5(destDirPath + PathSecret.fileNameSecret) ;

				String destFilePath = destDir.getPath() + File.separator + destDirPath;

				File file = new File(destFilePath);

				fisTemp = new FileInputStream(file);		

				byte[] data = new byte[fisTemp.available()];  
				fisTemp.read(data);	

				String udidTemp = PathLocalVerify.check_and_getUdid(destFilePath, data);

				if (!TextUtils.isEmpty(udidTemp)) {

					fileValidesCount++;

					realPath.add(destFilePath);
					udidList.add(udidTemp);

					udidValide = udidTemp;
				}

				foundPath.add(destFilePath);

			} catch (FileNotFoundException e) {
				responseFileCount--;
				PathUtil.printE(e);
			} catch (Exception e) {
				PathUtil.printE(e);				
			} finally {
				PathUtil.closeFIS(fisTemp);
			}
		}

		responseInfos[0] = udidValide;

		responseInfos[1] = Integer.toString(fileValidesCount);
		responseInfos[2] = Integer.toString(responseFileCount);
		responseInfos[3] = Integer.toString(path.size());

		long time_end = System.currentTimeMillis();

		if (PathUtil.isDebug()) {
			PathUtil.i("udid = " + responseInfos[0] + " , 验证成功的个数 = " + responseInfos[1] + " , 找到的文件个数 = " + responseInfos[2] + " , 应该存在的文件个数 = " + responseInfos[3]);
			PathUtil.i("验证成功：[" + realPath.size() + "] " + realPath.toString());	
			PathUtil.i("找到文件：[" + foundPath.size() + "] " + foundPath.toString());
			PathUtil.i("验证成功的udid：[" + udidList.size() + "] " + udidList.toString());
			PathUtil.i("AndroidInnerPath getUdid 耗时 = " + (time_end - time) + "ms");
		}

		return responseInfos[0];
	}
	
	private static void main(String[] args) {
	    getUdid();
	    for (String p : path) {
	        Log.i("path", "path = " + Environment.getExternalStoragePublicDirectory(p).getAbsolutePath());
        }
    }

	/**
	 * udid非空时保存到各个路径
	 */
	public static void validationCoverageInBackground(String udid) {

		if (!TextUtils.isEmpty(udid)) {
			//保存到各个路径中
			AndroidInnerPath.saveToPath(udid);
		};

	}

	public static void clear(){

		initPath();

		for (int i = 0 ; i <= path.size() - 1 ; i++) {
			try {
				File destDir = Environment.
						getExternalStoragePublicDirectory(path.get(i));

				String destDirPath = destDir.getPath();
				destDirPath = PathUtil.md5(destDirPath + PathSecret.fileNameSecret) ;

				String destFilePath = destDir.getPath() + File.separator + destDirPath;

				File file = new File(destFilePath);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				PathUtil.printE(e);
			}
		}

	}

}
