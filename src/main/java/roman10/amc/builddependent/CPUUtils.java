/*
 * Finds the native codec libraries, which ship in separately installed packages, picks the codec
 * that best fits the CPU, and reports whether a usable codec is installed. The CPU choice comes
 * from Build.CPU_ABI together with substring matches on the /proc/cpuinfo text, such as "neon",
 * "vfpv3", "vfp" and "armv6". getLibPath, ifBestLibExist, ifLibExist, ifLibExistExtensive and
 * tryGetLibPath all write the shared static libDirPath, so the path a later call sees depends on
 * the lookups made before it. The constructor fills the static dbDirPath from the Context it is
 * given.
 */
package roman10.amc.builddependent;

import static roman10.amc.marketdependent.URLs.DEFAULTM;
import static roman10.amc.marketdependent.URLs.V6M;
import static roman10.amc.marketdependent.URLs.V6VFPM;
import static roman10.amc.marketdependent.URLs.V7NEONM;
import static roman10.amc.marketdependent.URLs.V7VFPM;
import static roman10.amc.marketdependent.URLs.V7VFPV3M;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CPUUtils {
	private static CPUUtils instance = null;
	private static final String TAG="CPUUtils";
	
	/**
	 * Only the first call creates the instance, so a Context passed on later calls is ignored.
	 */
	public static CPUUtils getCPUUtils(Context pContext){
		if (null==instance)
			instance = new CPUUtils(pContext);
		return instance;
	}
	/**
	 * On success only dbDirPath is set and libDirPath is left for the lookup methods to fill; if
	 * the app's own package is not found, both paths fall back to fixed directories under the
	 * converter's data directory.
	 */
	public CPUUtils(Context pContext){
		PackageManager pm = pContext.getPackageManager();
		PackageInfo p;
		try {
			p = pm.getPackageInfo(pContext.getPackageName(), 0);
			dbDirPath = p.applicationInfo.dataDir+"/databases/";
		} catch (PackageManager.NameNotFoundException e) {
			libDirPath = "/data/data/roman10.media.converter/lib/";
			dbDirPath="/data/data/roman10.media.converter/databases/";
			String msg; 
			if (null!=e && null!=(msg=e.getMessage()))
				Log.e(TAG, msg);
			if (null!=e)
				e.printStackTrace();
		}
	}
	
	public String getDatabasePath(){
		return dbDirPath;
	}

	/**
	 * Minimum versionCode that ifBestLibExist accepts: a codec package with versionCode 4 yields
	 * CODEC_OLD, and 5 or higher passes that check.
	 */
	public static final int CUR_CODEC_VERSION_CODE = 5;
	/**
	 * Status codes returned by ifBestLibExist, ifLibExist and ifLibExistExtensive.
	 */
	public static final int CODEC_OK = 0;
	public static final int CODEC_NOT_EXIST = 1;
	public static final int CODEC_OLD = 2;
	//stores library path
	private static String libDirPath="";
	private static String dbDirPath="";
	
	/**
	 * Read by ifLibExist: while it equals CODEC_NOT_EXIST, that method scans the packages again
	 * instead of returning the stored status.
	 */
	private static int libStatus = CODEC_NOT_EXIST;
	
	/**
	 * Returns the whole cpuinfo text with each line ending in "\n", or an empty string if the file
	 * is missing or reading fails; an empty result matches no feature and so leads callers to
	 * their default choices.
	 */
	private static String getCPUInfo(){
		StringBuffer sb = new StringBuffer();
		String aLine;
		if (new File("/proc/cpuinfo").exists())
		try {
		BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
		while( (aLine =br.readLine()) != null)
		  sb.append(aLine + "\n");
		if (null!=br)
			br.close();
		}
		catch( IOException e ) {
			String msg; 
			if (null!=e && null!=(msg=e.getMessage()))
				Log.e(TAG, msg);
			if (null!=e)
				e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * This method, given the current hardware info, looks for an installed codec package and takes its lib path.
	 * The order tried:
     * If device can run ARMv7-a, try Neon, then VFPv3, then VFP (if the cpu supports them), then the ARMv6 VFP, ARMv6 and default codecs;
     * If device only runs on ARMv6, try the ARMv6 VFP codec (if the cpu supports VFP), then the ARMv6 codec, otherwise the default codec.
	 * @param pContext
	 * @return return the path of the lib, empty string if lib doesn't exist
	 */
	public String getLibPath(Context pContext){
		/*once a lib path is known and the directory exists, it is reused without checking the library files*/
		if (libDirPath.compareTo("")!=0 && new File(libDirPath).exists())
			;
		else{
			// Each tryGetLibPath call sets libDirPath when its package is installed, and the
			// short-circuit && stops the chain at the first installed match; if no package
			// matches, libDirPath keeps its earlier value.
			String cpuInfo = getCPUInfo();
			if (Build.CPU_ABI.compareTo("armeabi-v7a")==0){//armv7
				// The order matters because "vfp" is a substring of "vfpv3", so testing plain
				// "vfp" first would select the v7 VFP package on a VFPv3 CPU.
				if (cpuInfo.contains("neon") && tryGetLibPath(pContext, V7NEONPKG)){
					;
				}else if (cpuInfo.contains("vfpv3") && tryGetLibPath(pContext, V7VFPV3PKG)){
					;
				}else if (cpuInfo.contains("vfp") && tryGetLibPath(pContext, V7VFPPKG)){
					;
				}else if (tryGetLibPath(pContext, V6VFPPKG)){
					;
				}else if (tryGetLibPath(pContext, V6PKG)){
					;
				}else if (tryGetLibPath(pContext, DEFAULTPKG)){
					;
				}else{
					;
				}
			}else if (Build.CPU_ABI.compareTo("armeabi")==0){//armv6
				// Both spellings are accepted because matching with contains is case-sensitive.
				if ((cpuInfo.contains("ARMv6") || cpuInfo.contains("armv6"))){//arm6 assembly
					if (cpuInfo.contains("vfp") && tryGetLibPath(pContext, V6VFPPKG)){
						;
					}else if (tryGetLibPath(pContext, V6PKG)){
						;
					}else if (tryGetLibPath(pContext, DEFAULTPKG)){
						;
					}else{
						;
					}
				}else if (tryGetLibPath(pContext, DEFAULTPKG)){
					;
				}else{
					;
				}
			}else{//not supported
				;
			}
			return libDirPath;
		}
		return libDirPath;
	}

	/**
	 * Package names of the codec variants; the store link for each is the same id under URLs, and
	 * the display names below pair with those links.
	 */
	public static final String V7NEONPKG = "roman10.media.converter.v7neon";
	public static final String V7VFPV3PKG = "roman10.media.converter.v7vfp3";
	public static final String V7VFPPKG = "roman10.media.converter.v7";
	public static final String V6VFPPKG = "roman10.media.converter.v6vfp";
	public static final String V6PKG = "roman10.media.converter.v6";
	public static final String DEFAULTPKG = "roman10.media.converter.def";
	
	public static final String V7NEONN = "ARMV7 NEON";
	public static final String V7VFPV3N = "ARMV7 VFPV3";
	public static final String V7VFPN = "ARMV7 VFP";
	public static final String V6VFPN = "ARMV6 VFP";
	public static final String V6N = "ARMV6";
	public static final String DEFAULTN = "Default";

	
	/**
	 * picks the codec best suited to the current cpu
	 * @return market url of the recommended codec and its display name
	 */
	public static String[] getBestLibMarketUrl()
	{
		// result[0] holds the store link and result[1] the display name; the default pair is kept
		// for unknown ABIs and for CPUs that match no feature.
		String[] result = new String[2];
		result[0]=DEFAULTM;
		result[1]= DEFAULTN;
		String cpuInfo = getCPUInfo();
		// Unlike getLibPath there is no ARMv6 fallback here: an armeabi-v7a CPU without "vfp"
		// keeps the default. For example, "vfpv3" without "neon" gives V7VFPV3M and "ARMV7 VFPV3".
		if (Build.CPU_ABI.compareTo("armeabi-v7a")==0){//armv7
			if (cpuInfo.contains("neon")){
				result[0] = V7NEONM;
				result[1] = V7NEONN;
			}else if (cpuInfo.contains("vfpv3")){
				result[0] = V7VFPV3M;
				result[1] = V7VFPV3N;
			}else if (cpuInfo.contains("vfp")){
				result[0] = V7VFPM;
				result[1] = V7VFPN;
			}else{
				;
			}
		}else if (Build.CPU_ABI.compareTo("armeabi")==0){//armv6
			if ((cpuInfo.contains("ARMv6") || cpuInfo.contains("armv6"))){//arm6 assembly
				if (cpuInfo.contains("vfp")){
					result[0] = V6VFPM;
					result[1] = V6VFPN;
				}else{
					result[0] = V6M;
					result[1] = V6N;
				}
			}else{
				;
			}
		}else{//not supported, keep the default
			;
		}
		return result;
	}
	
	/**
	 * picks the codec best suited to the current cpu
	 * @return package name of the recommended codec
	 */
	private String getBestLibPkg()
	{
		// Uses the same decisions as getBestLibMarketUrl but returns a package name, so the
		// recommended package and its link agree.
		String result = DEFAULTPKG;
		String cpuInfo = getCPUInfo();
		if (Build.CPU_ABI.compareTo("armeabi-v7a")==0){//armv7
			if (cpuInfo.contains("neon")){
				result = V7NEONPKG;
			}else if (cpuInfo.contains("vfpv3")){
				result = V7VFPV3PKG;
			}else if (cpuInfo.contains("vfp")){
				result = V7VFPPKG;
			}else{
				result = DEFAULTPKG;
			}
		}else if (Build.CPU_ABI.compareTo("armeabi")==0){//armv6
			if ((cpuInfo.contains("ARMv6") || cpuInfo.contains("armv6"))){//arm6 assembly
				if (cpuInfo.contains("vfp")){
					result = V6VFPPKG;
				}else{
					result = V6PKG;
				}
			}else{
				result = DEFAULTPKG;
			}
		}else{//not supported
			result = DEFAULTPKG;
		}
		return result;
	}
	
	/**
	 * Checks only the package chosen by getBestLibPkg, without the fallbacks of getLibPath. It
	 * returns CODEC_OK only when that package's versionCode is at least CUR_CODEC_VERSION_CODE and
	 * both libffmpeg.so and libconverter.so exist in its lib directory; libDirPath is set once the
	 * version check passes, even if the files are then missing.
	 */
	public int ifBestLibExist(Context pContext){
		int retCode = CODEC_OK;
		String libPkg = getBestLibPkg();
		PackageManager pm = pContext.getPackageManager();
		PackageInfo p;
		try {
			p = pm.getPackageInfo(libPkg, 0);
			if (CUR_CODEC_VERSION_CODE<=p.versionCode){
				libDirPath = p.applicationInfo.dataDir+"/lib/";
				String ffmpegLibPath = libDirPath + "libffmpeg.so";
				String converterLibPath = libDirPath + "libconverter.so";
				if (!new File(ffmpegLibPath).exists() || !new File(converterLibPath).exists()) {
					retCode = CODEC_NOT_EXIST;
				}
			}else{
				Log.i(TAG, libPkg+":"+p.versionCode+": required "+CUR_CODEC_VERSION_CODE);
				retCode = CODEC_OLD;
			}
		} catch (PackageManager.NameNotFoundException e) {
			retCode = CODEC_NOT_EXIST;
		}
		return retCode;
		
	}
	/**
	 * Scans the fixed package list and takes the first installed package, comparing its version
	 * with pVersionCode and checking no library files. The scan is skipped only when libStatus is
	 * not CODEC_NOT_EXIST and libDirPath names an existing directory.
	 */
	public int ifLibExist(Context pContext, int pVersionCode){
		int retCode = CODEC_NOT_EXIST;
		if (CODEC_NOT_EXIST==libStatus || "".compareTo(libDirPath)==0 || !new File(libDirPath).exists()){
			PackageManager pm = pContext.getPackageManager();
			boolean ifExist = false;
			int ii;
			// The default package comes first, so when both it and the NEON package are installed,
			// the default one is picked.
			String[] commonPackageNames = new String[]{
					DEFAULTPKG, V7NEONPKG, V7VFPV3PKG, V7VFPPKG, V6VFPPKG, V6PKG
			};
			int versionCode=-1;
			PackageInfo p=null;
			for (ii=0; ii<commonPackageNames.length; ii++){
				try {
					p = pm.getPackageInfo(commonPackageNames[ii], 0);
					versionCode = p.versionCode;
					libDirPath = p.applicationInfo.dataDir+"/lib/";
					ifExist = true;
					Log.i(TAG, commonPackageNames[ii]+":"+p.versionCode+": required "+pVersionCode);
				} catch (PackageManager.NameNotFoundException e) {
					
					continue;
				}
				// The break runs only after a package is found, which leaves ii on that package's
				// index for the log below.
				break;
			}
			if (ifExist){
				// For example, with pVersionCode 5 and a found versionCode of 3, the result is
				// CODEC_OLD.
				if (versionCode<pVersionCode){
					retCode = CODEC_OLD;
					Log.i(TAG, "codec too old "+commonPackageNames[ii]);
				}else{
					retCode = CODEC_OK;
				}
			}else{
				retCode = CODEC_NOT_EXIST;
			}
		}else{
			retCode = libStatus;
		}
		return retCode;
	}
	
	/**
	 * Sets libDirPath as a side effect on success, without checking the version or the library
	 * files.
	 */
	private boolean tryGetLibPath(Context pContext, String pPkg){
		PackageManager pm = pContext.getPackageManager();
		PackageInfo p;
		try {
			p = pm.getPackageInfo(pPkg, 0);
			libDirPath = p.applicationInfo.dataDir+"/lib/";
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * this version we require that files under libDirPath with name libffmpeg.so and libconverter.so
	 * @param pContext
	 * @param pVersionCode
	 * @return codec status: CODEC_OK, CODEC_NOT_EXIST or CODEC_OLD
	 */
	public  int ifLibExistExtensive(Context pContext, int pVersionCode){
		// Like ifLibExist, but a package counts only if both .so files exist under its lib
		// directory; an installed package without them is skipped and the scan goes on. libDirPath
		// is left pointing at the last package looked up, even when that package lacked the files.
		int retCode = CODEC_NOT_EXIST;
		PackageManager pm = pContext.getPackageManager();
		boolean ifExist = false;
		int ii;
		String[] commonPackageNames = new String[]{
				DEFAULTPKG, V7NEONPKG, V7VFPV3PKG, V7VFPPKG, V6VFPPKG, V6PKG
		};
		int versionCode=-1;
		PackageInfo p=null;
		for (ii=0; ii<commonPackageNames.length; ii++){
			try {
				p = pm.getPackageInfo(commonPackageNames[ii], 0);
				libDirPath = p.applicationInfo.dataDir+"/lib/";
				String ffmpegLibPath = libDirPath + "libffmpeg.so";
				String converterLibPath = libDirPath + "libconverter.so";
				if (new File(ffmpegLibPath).exists() && new File(converterLibPath).exists()) {
					ifExist = true;
					versionCode = p.versionCode;
				}else{
					// The reset makes a failed last package end the scan as CODEC_NOT_EXIST, not
					// as a match found earlier.
					ifExist = false;
					continue;
				}
				Log.i(TAG, commonPackageNames[ii]+":"+p.versionCode+": required "+pVersionCode);
			} catch (PackageManager.NameNotFoundException e) {
				
				continue;
			}
			break;
		}
		if (ifExist){
			// Only the first package that has both files is compared with pVersionCode.
			if (versionCode<pVersionCode){
				retCode = CODEC_OLD;
				Log.i(TAG, "codec too old "+commonPackageNames[ii]);
			}else{
				retCode = CODEC_OK;
			}
		}else{
			retCode = CODEC_NOT_EXIST;
		}
		return retCode;
	}
}
