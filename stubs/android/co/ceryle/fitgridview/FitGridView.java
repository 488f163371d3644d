// Stand-in for FitGridView (co.ceryle:FitGridView, not served by any registry here): a vertical
// LinearLayout of `row` rows with `column` cells each (layout attributes, 1 if not given). Every
// cell is inflated from the adapter's item layout, takes an equal share of its row's width and is
// bound through adapter.onBindView(position, cell), position counting row by row.
package co.ceryle.fitgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FitGridView extends LinearLayout {
    private int rows = 1;
    private int columns = 1;

    public FitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("row".equals(attrs.getAttributeName(i))) {
                rows = attrs.getAttributeIntValue(i, rows);
            } else if ("column".equals(attrs.getAttributeName(i))) {
                columns = attrs.getAttributeIntValue(i, columns);
            }
        }
    }

    public void setFitGridAdapter(FitGridAdapter adapter) {
        removeAllViews();
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < columns; c++) {
                View cell = LayoutInflater.from(adapter.context).inflate(adapter.itemLayout, row, false);
                LayoutParams params = (LayoutParams) cell.getLayoutParams();
                params.width = 0;
                params.weight = 1;
                adapter.onBindView(r * columns + c, cell);
                row.addView(cell);
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
