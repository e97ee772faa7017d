package se.ralnoro.android.helpers;

import android.content.Context;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.eurobonus.LanguageInfoList;

/**
 * Derives a display language name and its code from the logged-in profile, falling back to English
 * for either when no match is found.
 */
public class LanguageHelper {
	private String languageName;
	private String languageCode;

	public String getLanguageName() {
		return languageName;
	}

	public String getLanguageCode() {
		return languageCode;
	}


	public static LanguageHelper fromProfile(Context context){
		LanguageHelper languageHelper = new LanguageHelper();
		ProfileModel profileModel = UserController.getInstance().getProfile();

		LanguageInfoList languageInfoList = SharedPreferenceHelper.getInstance().getLanguageInfo();
		String phoneNumber = profileModel.getMobile();
		if(phoneNumber != null && phoneNumber.length() >= 3){
			// Only the first three characters of the mobile number are used, so shorter numbers
			// take the country code path instead.
			String phonePrefix = phoneNumber.substring(0, 3);
			languageHelper.languageName = languageInfoList.findLanguageFromPhone(phonePrefix);
			if(languageHelper.languageName == null){
				languageHelper.languageName = context.getString(R.string.language_english);
			}
		} else {
			languageHelper.languageName = languageInfoList.hasLanguageCode(profileModel.getCountryCode()) ? languageInfoList
					.findWithLanguageCode(profileModel.getCountryCode()).getLanguageName() : context.getString(R.string.language_english);
		}
		// A name the list cannot map back to a code ends up with the English code.
		String language = languageInfoList.findCodeForName(languageHelper.languageName);
		if(language == null){
			language = context.getString(R.string.english_code);
		}

		languageHelper.languageCode = language;

		return languageHelper;
	}

}
