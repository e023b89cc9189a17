/*
 * Picks one cache root when constructed and creates it if it does not exist. The root is a cache
 * folder under AppConfig.appDataDir when external storage is mounted, and the app's internal cache
 * directory otherwise. Every other method derives a path beneath that root. The audio, video and
 * image getters also create their subfolder on each call, so callers can write into the returned
 * folder directly.
 */
package com.ixnetix.pocketlife.utils;

import android.content.Context;
import android.os.Environment;

import com.ixnetix.pocketlife.model.AppConfig;

import java.io.File;

/**
 * 缓存文件目录管理
 * 
 */
public final class CacheDirs {
	
	/**
	 * 缓存目录
	 */
	private File cacheDir;
	/**
	 * 音频目录
	 */
	private File audioDir; 
	/**
	 * 视频目录
	 */
	private File videoDir;
	/**
	 * 图像目录
	 */
	private File imageDir;
	
	/**
	 * 创建缓存目录管理
	 * 
	 * @param context
	 */
	public CacheDirs(final Context context){
		//判断SD卡是否存在
		boolean sdCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		//如果SD卡存在，在程序保留目录创建缓存目录，否则使用应用自带缓存目录
		if(sdCardExist){
			// A child name with a leading slash is still joined under the parent, giving
			// appDataDir/cache.
			cacheDir=new File(AppConfig.appDataDir,"/cache");
		}else{
			cacheDir=context.getCacheDir();
		}
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
	}
	
	/**
	 * 获取缓存目录
	 * 
	 * @return 缓存目录
	 */
	public File getCacheDir(){
		return cacheDir;
	}
	
	/**
	 * 获取缓存文件
	 * 
	 * @param fileUrl
	 * @return 缓存文件
	 */
	public File getCacheFile(String fileUrl){
		// The file name is the URL's hash code in decimal, which can start with a minus sign, e.g.
		// "-1234". Two URLs with equal hash codes map to the same file.
		String name=String.valueOf(fileUrl.hashCode());
		return new File(cacheDir,name);
	}
	
	/**
	 * 获取缓存音频文件夹
	 * 
	 * @return 缓存音频文件夹
	 */
	public File getAudioDir(){
		audioDir=new File(cacheDir,"/audio/");
		if(!audioDir.exists()){
			audioDir.mkdirs();
		}
		return audioDir;
	}
	
	/**
	 * 获取缓存视频文件夹
	 * 
	 * @return 缓存视频文件夹
	 */
	public File getVideoDir(){
		videoDir=new File(cacheDir,"/video/");
		if(!videoDir.exists()){
			videoDir.mkdirs();
		}
		return videoDir;
	}
	
	/**
	 * 获取缓存图像文件夹
	 * 
	 * @return 缓存图像文件夹
	 */
	public File getImageDir(){
		imageDir=new File(cacheDir,"/image/");
		if(!imageDir.exists()){
			imageDir.mkdirs();
		}
		return imageDir;
	}
	
}
