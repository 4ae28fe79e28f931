// Stand-in for the support library's list view holder (obfuscated as android.support.v7.widget.ep):
// keeps its item view.
package android.support.v7.widget;

import android.view.View;

public abstract class ep {
    public final View itemView;

    public ep(View itemView) {
        // Accepts a null view, unlike the support library's holder, which throws.
        this.itemView = itemView;
    }
}
