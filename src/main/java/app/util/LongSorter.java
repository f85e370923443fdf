package app.util;

/**
 * LongSorter provides methods for sorting long[] arrays
 * it uses iterative quicksort and insertionsort.
 *
 */

public class LongSorter {

    private static int stackSize = 1024;
    /**
     * Shared by all calls; each pending range takes two slots, so at most 512 can wait at once.
     */
    private static int[] stack = new int[stackSize];
    /**
     * Ranges of this size or less are never pushed and are only sorted by the closing insertion
     * sort, so clearing finishWithInsertion leaves them unsorted.
     */
    public static int insertionThreshold = 10;
    public static boolean finishWithInsertion = true;

    /**
     * Sort an array using an iterative implementation of quicksort
     *
     * @param data  The array to sort
     * @param start The start position for the sort
     * @param end   The end position for the sort
     */
    public static final void quickSort(long[] data, int start, int end) {
        int leftPosition;
        int rightPosition;
        int tempIndex;
        int newCutTop;
        int newCutBottom;
        int stackTop = -1;
        long swapValue;
        long cutValue;

        // End is inclusive; ranges of zero or one element need no work.
        if (end <= start) return;

        // push a new frame on to the stack
        stackTop++;
        stack[stackTop] = start;
        stackTop++;
        stack[stackTop] = end;

        // loop whilst frames exist on the stack

        while (stackTop > 0) {
            //get the frame
            newCutTop = stack[stackTop--];
            // Frames are pushed start then end, so they pop end first.
            newCutBottom = stack[stackTop--];

            // pick the median of the element after the bottom,
            // the middle element and the top element as pivot

            leftPosition = newCutBottom + 1;
            tempIndex = (newCutTop + newCutBottom) >> 1;//divide by two

            // Median of three, e.g. 5 after the bottom, 9 at the top and 7 in the middle picks the
            // 7.
            if (data[leftPosition] <= data[newCutTop]) {
                if (data[newCutTop] <= data[tempIndex])
                    tempIndex = newCutTop;
                else if (data[leftPosition] <= data[tempIndex])
                    tempIndex = tempIndex;
                else
                    tempIndex = leftPosition;

            } else if (data[leftPosition] <= data[tempIndex])
                tempIndex = leftPosition;
            else if (data[newCutTop] <= data[tempIndex])
                tempIndex = tempIndex;
            else
                tempIndex = newCutTop;

            // The pivot is moved to the top, where it stops the left scan at the latest.
            cutValue = data[tempIndex];
            data[tempIndex] = data[newCutTop];
            data[newCutTop] = cutValue;

            // Both scans step before reading, so the left scan begins at newCutBottom and the
            // right scan at newCutTop - 1.
            leftPosition = newCutBottom - 1;
            rightPosition = newCutTop;

            // sort relative to the median of 3 split the list in two accordingly

            while (true) {
                while (data[++leftPosition] < cutValue);
                while (rightPosition != 0 && data[--rightPosition] > cutValue);

                swapValue = data[leftPosition];
                data[leftPosition] = data[rightPosition];
                data[rightPosition] = swapValue;

                // Once the scans cross, this undoes the last swap and rotates the pivot from the
                // top into leftPosition, its final place.
                if (leftPosition >= rightPosition) {
                    swapValue = data[rightPosition];
                    data[rightPosition] = data[leftPosition];
                    data[leftPosition] = data[newCutTop];
                    data[newCutTop] = swapValue;
                    break;
                }
            }
            // push the new list ranges onto the stack
            if ((leftPosition - newCutBottom) > insertionThreshold) {
                stackTop++;
                stack[stackTop] = newCutBottom;
                stackTop++;
                stack[stackTop] = (leftPosition - 1);
            }
            if ((newCutTop - leftPosition) > insertionThreshold) {
                stackTop++;
                stack[stackTop] = (leftPosition + 1);
                stackTop++;
                stack[stackTop] = newCutTop;
            }
        }
        //call insertion sort as finish
        if (finishWithInsertion)
            insertionSort(data, start, end);
    }


    /**
     * Sorts using an insertion sort
     *
     * @param data  The array to sort
     * @param start start
     * @param end   end
     */
    public static final void insertionSort(long[] data, int start, int end) {
        int ip, cp;

        long[] array = data;

        long current;
        for (ip = start + 1; ip <= end; ip++) {
            cp = ip;
            // The strict comparison never swaps equal values, so their order is kept.
            while ((cp > start) && array[cp] < array[cp - 1]) {
                current = array[cp];
                array[cp] = array[cp - 1];
                array[cp - 1] = current;
                cp--;
            }
        }
    }

    /**
     * Static interface to sort the whole array
     * using quicksort
     *
     * @param data The array to sort
     */

    public static final void sort(long[] data) {
        // An empty array gives end -1 and returns at once.
        quickSort(data, 0, data.length - 1);
    }
}
