/*
 * Nested classes of constants hold project keys, counts and version ids, so callers reach each
 * value by a path such as TestData.Projects.InvisibleToNonAdmin.Versions.ID.
 */
package it.testdata;

public class TestData {

    public static class Projects {
        public static final int COUNT = 3;

        public static class Scrum {
            public static final String KEY = "SCRUM";
        }

        public static class InvisibleToNonAdmin {
            public static final String KEY = "ITNA";

            /**
             * Each project gets its own Versions class, so its version count and id sit under that
             * project's path.
             */
            public static class Versions {
                public static final int COUNT = 1;
                public static final Long ID = 10200L;
            }
        }

        public static class ReadOnlyToNonAdmin {
            public static final String KEY = "RTNA";

            public static class Versions {
                public static final int COUNT = 1;
                public static final Long ID = 10201L;
            }
        }

        public static class NonExisting {
            /**
             * This id differs from the version ids 10200 and 10201 above.
             */
            public static final Long ID = 999999L;
            public static final String KEY = "NONEXISTING";
        }
    }
}
