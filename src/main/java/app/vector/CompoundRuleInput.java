package app.vector;

/**
 * The inputs of the compound rule of three (a / b) = (c / d) = (e / f), one of them unknown, for
 * SequenceSolver's compoundRule methods. Each direction flag is the arrow of one column: one for
 * a/b, two for c/d, three for e/f; columns whose arrows differ are inversely proportional.
 */
public class CompoundRuleInput {
    public double valueA, valueB, valueC, valueD, valueE, valueF;
    public boolean directionOne, directionTwo, directionThree;
}
