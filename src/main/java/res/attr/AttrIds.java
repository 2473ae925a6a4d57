/*
 * Holds int attribute id constants, one public field per attribute name.
 */
package res.attr;

public final class AttrIds {

    /* ===== attr ids ===== */

    public static final int alpha;

    public static final int font = 2130903481;

    public static final int fontProviderAuthority = 2130903483;

    public static final int fontProviderCerts = 2130903484;

    public static final int fontProviderFetchStrategy = 2130903485;

    public static final int fontProviderFetchTimeout = 2130903486;

    public static final int fontProviderPackage = 2130903487;

    public static final int fontProviderQuery = 2130903488;

    public static final int fontProviderSystemFontFamily = 2130903489;

    public static final int fontStyle = 2130903490;

    public static final int fontVariationSettings = 2130903491;

    public static final int fontWeight = 2130903492;

    public static final int lStar;

    public static final int nestedScrollViewStyle;

    public static final int queryPatterns = 2130903855;

    public static final int shortcutMatchRequired = 2130903894;

    public static final int ttcIndex = 2130904123;

    static {
        // These three fields get their values here rather than in their declarations. That makes
        // them non-constant variables, so code that reads them loads them from this class at run
        // time instead of having them copied in at compile time.
        alpha = 2130903084;
        lStar = 2130903581;
        nestedScrollViewStyle = 2130903797;
    }
}
