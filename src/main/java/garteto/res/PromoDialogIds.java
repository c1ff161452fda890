/*
 * Holds one int identifier, set in a static block instead of inline.
 */
package garteto.res;

public final class PromoDialogIds {
    public static final int si_common_promo_share_facebook_dialog;

    static {
        si_common_promo_share_facebook_dialog = 2131099648;
    }
}
