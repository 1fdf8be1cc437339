// Stand-in replacement for RichText (not served): only the members this app calls.
package com.zzhoujay.richtext;

public enum CacheType {
    none, layout, all
}
