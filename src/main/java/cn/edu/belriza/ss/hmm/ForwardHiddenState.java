/*
 * Runs the forward recursion incrementally, one observation per step() call, keeping only the
 * current alpha vector. After each step it records the state with the largest alpha and that
 * value, so the two lists grow together and index t matches observation t. setObserState must be
 * called before step(). The first step initialises alpha from PI, and later steps update it from
 * the previous vector.
 */
package cn.edu.belriza.ss.hmm;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ForwardHiddenState extends HMM {

    /**
     * HMM: 前向算法
     *
     */

    private double[] alpha;
    private List<Double> maxValues = Lists.newArrayList();

    public final List<Double> getMaxValues() {
        return Lists.newArrayList(this.maxValues);
    }

    private List<String> hms = Lists.newArrayList();

    public final List<String> getHiddenStates() {
        return Lists.newArrayList(this.hms);
    }

    public ForwardHiddenState(String[] states, String[] observer, double[][] arrA, double[][] arrB, double[] pi) {
        super(states, observer, arrA, arrB, pi);
        alpha = new double[N];
    }

    public void setObserState(int[] obserState) {
        this.obserState = obserState;
    }

    /**
     * Counts the observations consumed so far; it selects init versus forward and shows when the
     * sequence is exhausted.
     */
    AtomicInteger ai = new AtomicInteger(0);

    /**
     * @return 如果计算中，return true， 否则， return false
     */
    public boolean step() {
        if (obserState.length == ai.get()) {
            log.warn("obserState.length = {}, current step = {}", obserState.length, ai.get());
            return false;
        }
        if (ai.get() == 0) {
            init(obserState[ai.getAndIncrement()]);
        } else {
            forward(obserState[ai.getAndIncrement()]);
        }
        return true;
    }

    /**
     * 因为 step() 算完之后 ai 会 +1
     */
    public int getCurrentStep() {
        return ai.get() - 1;
    }

    public final int init(final int ob) {

        if (ob >= B[0].length) {
            log.error("ArrayIndexOutOfBoundsException:{}, ob = {}", B[0].length, ob);
        }

        log.debug("1. 初始化：");
        for (int i = 0; i < N; i++) {
            alpha[i] = multiply(PI[i], B[i][ob]);
            log.debug("alpha[{}]:{}", i, alpha[i]);
        }
        int maxIndex = maxIndex();
        addValue(maxIndex);
        return maxIndex;
    }

    public final int forward(final int ob) {
        double tmp[] = new double[N];
        log.debug("2. 迭代：");
        for (int j = 0; j < N; j++) {
            double sum = 0d;
            for (int k = 0; k < N; k++) {
                sum += multiply(alpha[k], A[k][j]);
            }
            tmp[j] = multiply(sum, B[j][ob]);
            log.debug("tmp[{}]:{}", j, tmp[j]);
        }
        // alpha is not overwritten inside the loop because every tmp[j] reads the whole previous
        // alpha; the new values are staged in tmp and copied in afterwards.
        System.arraycopy(tmp, 0, alpha, 0, tmp.length);

        log.debug("3. argmax");
        int maxIndex = maxIndex();
        addValue(maxIndex);
        return maxIndex;
    }

    private void addValue(int index) {
        hms.add(hiddenStates[index]);
        maxValues.add(alpha[index]);
    }

    /**
     * On ties the later index wins, because max equals alpha[i] whenever alpha[i] reaches the
     * running maximum; for the example's first step, alpha = {0.1, 0.16, 0.28} gives 2.
     */
    public int maxIndex() {
        int index = 0;
        double max = alpha[0];
        for (int i = 1; i < alpha.length; i++) {
            max = Math.max(max, alpha[i]);
            if (max == alpha[i]) {
                index = i;
            }
        }
        return index;
    }
}
