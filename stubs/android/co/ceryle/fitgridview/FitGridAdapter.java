// Stand-in for FitGridView (co.ceryle:FitGridView, not served by any registry here): names the
// item layout of every cell and binds each inflated cell.
package co.ceryle.fitgridview;

import android.content.Context;
import android.view.View;

public abstract class FitGridAdapter {
    final Context context;
    final int itemLayout;

    public FitGridAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public abstract void onBindView(int position, View itemView);
}
