// Stand-in for the image loader's display options (obfuscated com.b.a.b.d_2):
// only u(), the placeholder drawable resource (none: 0). view.NetImageView never builds one.
package com.b.a.b;

public class d_2 {

	public int u() {
		return 0;
	}
}
