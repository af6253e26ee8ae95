/*
 * Picks random integers in an inclusive range and hands out eight-digit numbers that never repeat
 * within the process, remembering every number it returns.
 */
package cn.calvito.voice.view.floatball;

import java.util.ArrayList;
import java.util.Random;

public class RandomUtils {
    private static Random random = new Random();

    public static int randomInRange(int startNum, int endNum) {
        // Masking the sign bit keeps the value non-negative before the modulo, so results span
        // startNum through endNum inclusive.
        return (random.nextInt() & Integer.MAX_VALUE) % (endNum - startNum + 1) + startNum;
    }

    private static ArrayList<Integer> usedNumbers = new ArrayList<Integer>();

    public static int nextUniqueNumber() {
        while (true) {
            int number = randomInRange(10000000, 99999999);
            if (!usedNumbers.contains(number)) {
                usedNumbers.add(number);
                return number;
            }
        }

    }
}
