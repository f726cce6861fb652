// Stand-in for the ad SDK, which cannot be had here: only the members My Drums calls. It serves no ad.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
