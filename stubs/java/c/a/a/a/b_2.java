// Stand-in for the sectioned list adapter library's SectionParameters (obfuscated name): a section's layouts.
package c.a.a.a;

public class b_2 {
    final int itemLayout;
    final Integer headerLayout;

    private b_2(b_3 builder) {
        itemLayout = builder.itemLayout;
        headerLayout = builder.headerLayout;
    }

    /** Builder */
    public static class b_3 {
        private final int itemLayout;
        private Integer headerLayout;

        public b_3(int itemLayout) {
            this.itemLayout = itemLayout;
        }

        /** header layout */
        public b_3 n(int headerLayout) {
            this.headerLayout = headerLayout;
            return this;
        }

        /** build */
        public b_2 m() {
            return new b_2(this);
        }
    }
}
