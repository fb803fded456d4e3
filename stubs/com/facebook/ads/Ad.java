// Stand-in for Facebook Audience Network (ad service): an ad as its listeners receive it.
package com.facebook.ads;

public interface Ad {
}
