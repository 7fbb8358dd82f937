// Stand-in for the sectioned list adapter library's Section (obfuscated name): an optional header row, then a()
// item rows.
package c.a.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class d_2 {
    final b_2 params;

    public d_2(b_2 params) {
        this.params = params;
    }

    /** Number of item rows. */
    public abstract int a();

    /** Item holder. */
    public abstract RecyclerView.ViewHolder m(View view);

    /** Header holder. */
    public abstract RecyclerView.ViewHolder p(View view);

    /** Bind header. */
    public abstract void I(RecyclerView.ViewHolder holder);

    /** Bind item at its position within the section. */
    public abstract void J(RecyclerView.ViewHolder holder, int position);
}
