/*
 * Checks forward probability and step-by-step hidden-state results on a three-box, two-colour
 * model, including exact values, step counting and positive results on long sequences.
 */
package cn.edu.belriza.ss.hmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * 盒子和球模型：《统计学习方法》例 10.2
 */
public class HMMTest {

    enum Box { BOX_1, BOX_2, BOX_3 }

    enum Ball { RED, WHITE }

    private final String[] states = HMM.getNames(Box.class);
    private final String[] observer = HMM.getNames(Ball.class);
    /**
     * Row i holds the transitions out of box i in Box ordinal order; B's columns follow Ball
     * ordinals, so observation 0 means RED.
     */
    private final double[][] A = {{0.5, 0.2, 0.3}, {0.3, 0.5, 0.2}, {0.2, 0.3, 0.5}};
    private final double[][] B = {{0.5, 0.5}, {0.4, 0.6}, {0.7, 0.3}};
    private final double[] PI = {0.2, 0.4, 0.4};
    // 红，白，红
    private final int[] ob = {0, 1, 0};

    @Test
    public void forwardGivesProbabilityOfObservations() {
        assertEquals(0.130218, new Forward(states, observer, A, B, PI).forward(ob), 0d);
    }

    @Test
    public void stepGivesMostLikelyHiddenStateUntilSequenceEnds() {
        ForwardHiddenState fhs = new ForwardHiddenState(states, observer, A, B, PI);
        fhs.setObserState(ob);
        // Each successful step consumes one observation and reports its zero-based index.
        for (int i = 0; i < ob.length; i++) {
            assertTrue(fhs.step());
            assertEquals(i, fhs.getCurrentStep());
        }
        assertFalse(fhs.step());
        assertEquals(Arrays.asList("BOX_3", "BOX_2", "BOX_3"), fhs.getHiddenStates());
        // The first max is 0.4*0.7=0.28 for BOX_3. Then BOX_2 wins with
        // (0.1*0.2+0.16*0.5+0.28*0.3)*0.6=0.1104.
        assertEquals(Arrays.asList(0.28, 0.1104, 0.052836), fhs.getMaxValues());
    }

    @Test
    public void longSequenceKeepsSmallAlphaAboveZero() {
        // All zeros means forty RED draws, so the probabilities shrink over many steps.
        int[] longOb = new int[40];
        assertTrue(new Forward(states, observer, A, B, PI).forward(longOb) > 0d);
        ForwardHiddenState fhs = new ForwardHiddenState(states, observer, A, B, PI);
        fhs.setObserState(longOb);
        while (fhs.step()) {
            assertTrue(fhs.getMaxValues().get(fhs.getCurrentStep()) > 0d);
        }
    }
}
