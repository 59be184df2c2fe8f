/*
 * Builds the box-and-ball model from enum names and fixed A, B and PI tables, prints P(O|λ) for
 * the observation sequence, then replays it step by step, printing the box with the highest alpha
 * at each step.
 */
package cn.edu.belriza.ss.hmm;

public class App {

    /**
     * 盒子和球模型：《统计学习方法》例 10.2
     */
    enum Box { BOX_1, BOX_2, BOX_3 }

    enum Ball { RED, WHITE }

    public static void main(String[] args) {
        String[] states = HMM.getNames(Box.class);
        String[] observer = HMM.getNames(Ball.class);
        double[][] A = {{0.5, 0.2, 0.3}, {0.3, 0.5, 0.2}, {0.2, 0.3, 0.5}};
        double[][] B = {{0.5, 0.5}, {0.4, 0.6}, {0.7, 0.3}};
        double[] PI = {0.2, 0.4, 0.4};
        // 红，白，红
        int[] ob = {0, 1, 0};

        System.out.println("P(O|λ) = " + new Forward(states, observer, A, B, PI).forward(ob));

        ForwardHiddenState fhs = new ForwardHiddenState(states, observer, A, B, PI);
        fhs.setObserState(ob);
        while (fhs.step()) {
            int t = fhs.getCurrentStep();
            System.out.println("step " + t + ": " + fhs.getHiddenStates().get(t) + ", alpha = " + fhs.getMaxValues().get(t));
        }
    }
}
