// Stands in for the Google Mobile Ads InterstitialAd (obfuscated b.b.b.a.a.h). Ads never load, so
// a() (isLoaded) is always false.
package b.b.b.a.a;

public class h {
    public boolean a() {
        return false;
    }
}
