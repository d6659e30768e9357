package pl.dormezo.mpp.mp.api.dto.extract;

/**
 * How an element of an extract compares with the current one: the same, the same in another region version,
 * different, only in the current list, or only in the extract.
 */
public enum ComparisonStatus {
    EQUAL, EQUAL_DIFF_REGION, DIFF, ONLY_IN_LIST, NOT_IN_LIST
}
