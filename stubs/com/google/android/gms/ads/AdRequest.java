// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which can't be had here: only what
// this app calls. A request carries nothing; no ad service is asked.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * The library's Builder also has setters such as addKeyword; this stub's Builder has none.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
