package app.vector;

/**
 * The inputs of the simple rule of three (a / b) = (c / d), one of them unknown, for
 * SequenceSolver's simpleRule methods. directionOne is the arrow of the a/b column and
 * directionTwo the arrow of the c/d column.
 */
public class SimpleRuleInput {
    public double valueA, valueB, valueC, valueD;
    public boolean directionOne, directionTwo;
}
