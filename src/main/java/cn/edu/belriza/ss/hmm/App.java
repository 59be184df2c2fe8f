package cn.edu.belriza.ss.hmm;

public class App {

    public static void main(String[] args) {
        System.out.println("Hello World!");
    }
}
