/*
 * Pairs a numeric exam status code with a display label.
 */
package cn.com.brirerel.mooc.exam_update;

public class ExamStatus {
    public  int status ;
    public  String label ;

}
