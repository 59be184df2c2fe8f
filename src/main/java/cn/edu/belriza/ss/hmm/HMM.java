/*
 * Holds the shared parameters of a hidden Markov model for the algorithm subclasses: state and
 * observation names, the N-by-N transition matrix A, the N-by-M emission matrix B, the initial
 * vector PI, and an observation sequence field a subclass may fill. The constructor sizes
 * everything from the name arrays and copies the inputs in. The multiply and sum helpers give the
 * subclasses rounded arithmetic.
 */
package cn.edu.belriza.ss.hmm;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HMM {

    /**
     * Named after the runtime class, so subclass messages log under their own class names.
     */
    protected Logger log = LoggerFactory.getLogger(this.getClass());
    /**
     * 集合 {I1, I2, I3, ..., IN} 是所有可能的N种状态的集合；
     */
    protected final String[] hiddenStates;
    /**
     * 集合 {V1, V2, V3, ...,VM} 是所有可能的M种观测值的集合
     */
    protected final String[] observer;
    /**
     * N: 隐藏状态数, M: 观测值数
     */
    protected final int N;
    protected final int M;

    /**
     * 状态转移概率矩阵. 该矩阵为 N行N列
     */
    protected final double[][] A;

    /**
     * 观测概率矩阵, 该矩阵为N行M列
     */
    protected final double[][] B;

    /**
     * 初始概率向量，表示在t=1时刻各状态的概率分布，
     * 为一个长度为N的数组（一维向量形式）
     */
    protected final double[] PI;

    // observer seqence
    protected int[] obserState;

    /**
     * 返回隐藏状态数组的副本
     */
    public String[] getStates() {
        String[] tmp = new String[hiddenStates.length];
        System.arraycopy(hiddenStates, 0, tmp, 0, hiddenStates.length);
        return tmp;
    }

    public HMM(String[] hiddenStates, String[] observer, double[][] arrA, double[][] arrB, double[] pi) {
        // N and M come from the name arrays, so A, B and PI are expected to match those lengths; a
        // longer input array makes arraycopy throw.
        this.N = hiddenStates.length;
        this.M = observer.length;

        this.hiddenStates = new String[N];
        System.arraycopy(hiddenStates, 0, this.hiddenStates, 0, hiddenStates.length);

        this.observer = new String[M];
        System.arraycopy(observer, 0, this.observer, 0, observer.length);

        this.A = new double[N][N];
        // Only row references are copied here, so A and B share their row arrays with the caller.
        System.arraycopy(arrA, 0, A, 0, arrA.length);

        this.B = new double[N][M];
        System.arraycopy(arrB, 0, B, 0, arrB.length);

        this.PI = new double[N];
        System.arraycopy(pi, 0, PI, 0, pi.length);

        if (log.isDebugEnabled()) {
            printInitParam();
        }
    }


    private void printInitParam() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("状态转移概率矩阵：\n");
        for (int i = 0; i < A.length; i++) {
            for (int j = 0; j < A[0].length; j++) {
                builder.append(A[i][j] + "\t");
            }
            builder.append("\n");
        }
        log.debug(builder.toString());

        builder = new StringBuilder(100);
        builder.append("观测概率矩阵：\n");
        for (int i = 0; i < B.length; i++) {
            for (int j = 0; j < B[0].length; j++) {
                builder.append(B[i][j] + "\t");
            }
            builder.append("\n");
        }
        log.debug(builder.toString());
        log.debug("初始概率向量：{}", Arrays.toString(this.PI));
        log.debug("隐藏状态：{}", Arrays.toString(this.hiddenStates));
        log.debug("观测状态：{}", Arrays.toString(this.observer));
    }


    /***
     * 精确乘法, precision默认保留10位有效数字（precision越大，精度越高，速度越慢）
     */
    protected double multiply(double a, double b) {
        // Both operands enter BigDecimal through their shortest decimal string, so 0.2 * 0.5 gives
        // exactly 0.1; the result is then rounded to 10 significant digits, half-even.
        double d = BigDecimal.valueOf(a)
                .multiply(BigDecimal.valueOf(b))
                .round(new MathContext(10, RoundingMode.HALF_EVEN))
                .doubleValue();

        log.debug("\t {} * {} = {}", a, b, d);
        return d;
    }

    protected double sum(double a, double b) {
        double d = BigDecimal.valueOf(a)
                .add(BigDecimal.valueOf(b))
                .round(new MathContext(10, RoundingMode.HALF_EVEN))
                .doubleValue();
        log.debug("\t {} + {} = {}", a, b, d);
        return d;
    }

    /**
     * 获取枚举类型的names
     */
    public static String[] getNames(Class<? extends Enum<?>> e) {
        // Returns constant names in declaration order, which ties index i in A, B and PI to a
        // name.
        return Arrays.stream(e.getEnumConstants()).map(Enum::name).toArray(String[]::new);
    }
}
