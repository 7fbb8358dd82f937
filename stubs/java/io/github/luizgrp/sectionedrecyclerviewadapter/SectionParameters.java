// Stand-in for the sectioned list adapter library's SectionParameters: a section's layouts.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionParameters {
    final int itemLayout;
    final Integer headerLayout;

    private SectionParameters(Builder builder) {
        itemLayout = builder.itemLayout;
        headerLayout = builder.headerLayout;
    }

    public static class Builder {
        private final int itemLayout;
        private Integer headerLayout;

        public Builder(int itemLayout) {
            this.itemLayout = itemLayout;
        }

        public Builder headerResourceId(int headerLayout) {
            this.headerLayout = headerLayout;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
