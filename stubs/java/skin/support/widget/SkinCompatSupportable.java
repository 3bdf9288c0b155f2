/* Stand-in for skin.support.widget.SkinCompatSupportable (Android-skin-support), which is not served: only the members this app calls. */
package skin.support.widget;

/** A view that re-applies its skinnable resources when the skin changes. */
public interface SkinCompatSupportable {
    void applySkin();
}
