// Stand-in for the sectioned list adapter library's SectionedRecyclerViewAdapter: each section
// gives a header row (if it has a header layout) and then its items; view type = section index * 2 (+1 for items).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Section> sections = new ArrayList<>();

    public void removeAllSections() {
        sections.clear();
    }

    public void addSection(Section section) {
        sections.add(section);
    }

    private static int headerRows(Section section) {
        return section.params.headerLayout != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += headerRows(section) + section.getContentItemsTotal();
        }
        return count;
    }

    // Returns {section index, position within the section (-1 = header)}.
    private int[] locate(int position) {
        for (int index = 0; index < sections.size(); index++) {
            Section section = sections.get(index);
            int rows = headerRows(section) + section.getContentItemsTotal();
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
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        int layout = header ? section.params.headerLayout : section.params.itemLayout;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section section = sections.get(at[0]);
        if (at[1] < 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, at[1]);
        }
    }
}
