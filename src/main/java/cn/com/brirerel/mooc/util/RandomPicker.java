/*
 * Draws a fixed number of distinct random elements from a list, without replacement, and returns
 * them in source order. Drawn indices move from pool to picked. Each getRandomItems call first
 * returns the earlier picks to the pool.
 */
package cn.com.brirerel.mooc.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomPicker<V> {
    private List<V> source;
    private List<Integer> pool;
    private List<Integer> picked;
    private int count;

    /**
     * Throws for a null or empty list. A count above the list size is reduced to the size, so
     * asking for 3 from a 2-element list returns both.
     */
    public RandomPicker(List<V> source, int count) throws Exception {
        super();

        if (source == null || source.size() <= 0) {
            throw new Exception("WARNING.");
        }

        int len = source.size();

        if (len <= count) {
            this.count = len;
        } else {
            this.count = count;
        }

        this.source = source;

        pool = new ArrayList<Integer>();

        for (int i = 0; i < len; i++) {
            pool.add(i);
        }

        picked = new ArrayList<Integer>();
    }

    public List<V> getRandomItems() {
        List<V> result = new ArrayList<V>();
        pool.addAll(picked);
        picked.clear();
        for (int i = 0; i < count; i++) {
            drawIndex();
        }
        // Sorting the indices restores source order: draws 4, 0, 2 return elements 0, 2, 4.
        Collections.sort(picked);
        for (Integer index : picked) {
            V item = source.get(index);
            result.add(item);
        }
        return result;
    }

    private void drawIndex() {
        Random random = new Random();
        int num = random.nextInt(pool.size());
        int index = pool.get(num);

        picked.add(index);

        // The index is removed by its position num, not by value, so it cannot be drawn again in
        // this call.
        pool.remove(num);
    }
}
