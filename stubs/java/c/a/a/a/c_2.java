// Stand-in for the sectioned list adapter library's SectionedRecyclerViewAdapter (obfuscated name): each section
// gives a header row (if it has a header layout) and then its items; view type = section index * 2 (+1 for items).
package c.a.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<d_2> sections = new ArrayList<>();

    /** removeAllSections */
    public void l() {
        sections.clear();
    }

    /** addSection */
    public void a(d_2 section) {
        sections.add(section);
    }

    private static int headerRows(d_2 section) {
        return section.params.headerLayout != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (d_2 section : sections) {
            count += headerRows(section) + section.a();
        }
        return count;
    }

    // Returns {section index, position within the section (-1 = header)}.
    private int[] locate(int position) {
        for (int index = 0; index < sections.size(); index++) {
            d_2 section = sections.get(index);
            int rows = headerRows(section) + section.a();
            if (position < rows) {
                return new int[] {index, position - headerRows(section)};
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("No row at adapter position");
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] * 2 + (at[1] < 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        d_2 section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        int layout = header ? section.params.headerLayout : section.params.itemLayout;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.p(view) : section.m(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        d_2 section = sections.get(at[0]);
        if (at[1] < 0) {
            section.I(holder);
        } else {
            section.J(holder, at[1]);
        }
    }
}
