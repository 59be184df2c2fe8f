/*
 * Computes the probability of an observation sequence under the inherited model with the full
 * forward algorithm, keeping a T-by-N alpha table, with every product and sum rounded by the base
 * class helpers.
 */
package cn.edu.belriza.ss.hmm;

public class Forward extends HMM {

    public Forward(String[] states, String[] observer, double[][] arrA, double[][] arrB, double[] pi) {
        super(states, observer, arrA, arrB, pi);
    }

    public double forward(int[] ob) {
        double alpha[][] = new double[ob.length][N];
        log.debug("1. 初始化：");
        for (int i = 0; i < N; i++) {
            alpha[0][i] = multiply(PI[i], B[i][ob[0]]);
            log.debug("alpha[0][{}]:{}", i, alpha[0][i]);
        }

        log.debug("2. 迭代：");
        // Each alpha[i][j] adds up the previous row weighted by the transitions into j, then
        // scales the total by the chance of state j emitting ob[i].
        for (int i = 1; i < ob.length; i++) {
            for (int j = 0; j < N; j++) {
                double sum = 0d;
                for (int k = 0; k < N; k++) {
                    sum += multiply(alpha[i - 1][k], A[k][j]);
                }
                alpha[i][j] = multiply(sum, B[j][ob[i]]);
                log.debug("alpha[{}][{}]:{}", i, j, alpha[i][j]);
            }
        }

        log.debug("3. 终止，求和");
        double probability = 0d;
        for (int i = 0; i < N; i++) {
            probability = sum(probability, alpha[ob.length - 1][i]);
            log.debug("{} : {}", i, probability);
        }

        return probability;
    }

}
