package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

public class Res {
	/** The string resource of that name; the name itself when there is none. */
	public static String getString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id);
	}
}
