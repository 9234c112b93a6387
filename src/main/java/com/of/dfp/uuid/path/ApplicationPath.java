package com.of.dfp.uuid.path;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 将udid保存到应用自身的目录中，并从这些目录中读取和验证udid：
 * files、cache、obb、code_cache（API 21 起）、外部cache、安装包所在目录及其上级目录。
 */
class ApplicationPath {	

	private static final List <File> path = new ArrayList <File>();

	private static void init(Context context){
		path.clear();

		path.add(context.getFilesDir());
		path.add(context.getCacheDir());
		path.add(context.getObbDir());
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			path.add(context.getCodeCacheDir());
		}
		path.add(context.getExternalCacheDir());
		path.add(new File(new File(context.getPackageCodePath()).getParent()));
		path.add(new File(new File(new File(context.getPackageCodePath()).getParent()).getParent()));

		PathUtil.i("ApplicationPath init path.size = " + path.size());

	}

	/**
	 * 保存到应用目录
	 */
	public static void saveToPath(String udid, Context context) 
	{
		long time = System.currentTimeMillis();

		init(context);

		for (int i = 0 ; i <= path.size() - 1 ; i++) {
			try {

				PathUtil.i("ApplicationPath[" + i + "] = " + path.get(i).getPath());

				File destDir = path.get(i);

				String destDirPath = destDir.getPath();
				destDirPath = PathUtil.md5(destDirPath + PathSecret.fileNameSecret) ;

				String destFilePath = destDir.getPath() + File.separator + destDirPath;

				File dir = new File(destDir.getPath());
				File file = new File(destFilePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				FileOutputStream fosTemp = new FileOutputStream(file);

				try {
					fosTemp.write(PathLocalVerify.handleUdid(destFilePath, udid));
				} finally {
					fosTemp.close();
				}

			} catch (Exception e) {
				PathUtil.printE(e);
			}
		}

		PathUtil.i("ApplicationPath saveToPath 耗时 = " + (System.currentTimeMillis() - time) + "ms");

	}

	/**
	 * 从应用目录取 , 一旦发现直接退出
	 */
	public static String getUdidFriendly(Context mContext) {

		long time = System.currentTimeMillis();
		init(mContext);

		String udid = null;

		for (int i = 0 ; i <= path.size() - 1 ; i++) {					
			FileInputStream fisTemp = null;		
			try {

				File destDir = path.get(i);

				String destDirPath = destDir.getPath();
				destDirPath = PathUtil.md5(destDirPath + PathSecret.fileNameSecret) ;

				String destFilePath = destDir.getPath() + File.separator + destDirPath;

				File file = new File(destFilePath);

				fisTemp = new FileInputStream(file);		

				byte[] data = new byte[fisTemp.available()];  
				fisTemp.read(data);	

				String udidTemp = PathLocalVerify.check_and_getUdid(destFilePath, data);

				if (!TextUtils.isEmpty(udidTemp)) {
					PathUtil.i("ApplicationPath getUdid 耗时 = " + (System.currentTimeMillis() - time) + "ms");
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

		PathUtil.i("ApplicationPath getUdid 耗时 = " + (System.currentTimeMillis() - time) + "ms");

		return udid;			
	}	

	public static String getUdid(Context mContext) {

		long time = System.currentTimeMillis();

		List <String> foundPath = new ArrayList <String>();
		List <String> realPath = new ArrayList <String>();
		List <String> udidList = new ArrayList <String>();
		String udidValide = null;

		init(mContext);

		//共找到文件数, 可以用来验证是否缺文件
		int responseFileCount = path.size();
		String[] responseInfos = new String[4];

		//能验证出来的个数
		int fileValidesCount = 0;

		for (int i = 0 ; i <= path.size() - 1 ; i++) {					
			FileInputStream fisTemp = null;		
			try {

				File destDir = path.get(i);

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
			PathUtil.i("path 总数：[" + path.size() + "] ");
			PathUtil.i("验证成功的udid：[" + udidList.size() + "] " + udidList.toString());
			PathUtil.i("ApplicationPath getUdid 耗时 = " + (time_end - time) + "ms");
		}

		return responseInfos[0];
	}

	public static void printPath(Context mContext) {
		getUdid(mContext);
		init(mContext);
		for (File file : path) {
			System.out.println("-->  " + file.getPath());
		}
	}

	/**
	 * udid非空时保存到各个路径
	 */
	public static void validationCoverageInBackground(String udid, Context mContext) {

		if (!TextUtils.isEmpty(udid)) {
			//保存到各个路径中
			saveToPath(udid, mContext);
		};

	}

	public static void clear(Context mContext){

		init(mContext);

		for (int i = 0 ; i <= path.size() - 1 ; i++) {
			try {
				File destDir = path.get(i);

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
