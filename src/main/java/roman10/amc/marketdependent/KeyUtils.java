package roman10.amc.marketdependent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This class checks the *actual* status of the application, whether it is pro or not pro, trial validity 
 *
 */
public class KeyUtils {
	
	public static final int PRO_STATUS_NOT_CHECKED = -1;
	public static final int PRO_STATUS_NOT_PRO = 0;
	public static final int PRO_STATUS_PRO = 1;
	public static final int PRO_STATUS_TRIAL_VALID = 2;
	public static final int PRO_STATUS_TRIAL_VALID_MSG = 3;
	
	
	private static int proStatus = PRO_STATUS_NOT_CHECKED;
	/**
	 * check if the application is pro
	 * @return check the current status, if already checked, use that
	 */
	public static int checkIfPro(Context pContext, boolean pForce){
		if (!pForce && PRO_STATUS_NOT_CHECKED!=proStatus)
			return proStatus;
		else{
			if (ifAMCKeyInstalled(pContext)){
				proStatus = PRO_STATUS_PRO;
			}else{
				proStatus = checkIfWithinTrial(pContext);
			}
			return proStatus;
		}
	}
	//shared preference
	public static final String PREFERENCE_FILE_NAME = "roman10.media.converter";
	public static final int DAYS_FOR_TRIAL = 3;
	public static final int TRIAL_SHOW_DIALOG_FREQ=5;

	/**
	 * check if we are still valid within trial; every TRIAL_SHOW_DIALOG_FREQ-th check asks for a message
	 * @param pContext
	 * @return PRO_STATUS_NOT_PRO, PRO_STATUS_TRIAL_VALID or PRO_STATUS_TRIAL_VALID_MSG
	 */
	private static int checkIfWithinTrial(Context pContext){
		SharedPreferences sp = pContext.getSharedPreferences(PREFERENCE_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Long date_firstlaunch3 = sp.getLong("date_firstlaunch3", 0);
		if (0==date_firstlaunch3){
			editor.putLong("date_firstlaunch3", System.currentTimeMillis());
			editor.commit();
			return PRO_STATUS_TRIAL_VALID;
		}else{
			if (System.currentTimeMillis()>=date_firstlaunch3+DAYS_FOR_TRIAL*3600000*24)
				return PRO_STATUS_NOT_PRO;
			else{
				long pro_trial_count=sp.getLong("pro_trial_count", 0)+1;
				editor.putLong("pro_trial_count", pro_trial_count);
				editor.commit();
				return (pro_trial_count%TRIAL_SHOW_DIALOG_FREQ==0)?PRO_STATUS_TRIAL_VALID_MSG:PRO_STATUS_TRIAL_VALID;
			}
		}
	}

	/**
	 * check for if we need to show ads
	 */
	public static int ifShowAds = -1;

	public static int checkIfShowAds(Context pContext, boolean pForce){
		if (!pForce && -1 != ifShowAds)
			return ifShowAds;
		else {
			if (!ifAMCKeyInstalled(pContext))
				ifShowAds = 1;
			else
				ifShowAds = 0;
			return ifShowAds;
		}
	}

	private static boolean ifAMCKeyInstalled(Context pContext){
		PackageManager pm = pContext.getPackageManager();
		PackageInfo p;
		try {
			p = pm.getPackageInfo("roman10.media.amckey", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return pm.checkSignatures(pContext.getPackageName(), "roman10.media.amckey") == PackageManager.SIGNATURE_MATCH;
	}
}
