/*
 * Holds a flat set of public int flags and a fixed list of twelve Permutation handlers, each built
 * with a reference back to this same table. The flags are grouped by letter: base flags A to F
 * carry three numbered variants, G to Z carry two, and every alt group carries a base plus three.
 * The class has no methods, so all access is by direct field reads and writes, and every handler
 * shares this one object's state.
 */
package unnamed;

public final class FlagTable {
    /**
     * No int field has an initializer, so each reads 0 until some holder of the table assigns it.
     */
    public int flagA;
    public int flagA0, flagA1, flagA2;
    public int flagB;
    public int flagB0, flagB1, flagB2;
    public int flagC;
    public int flagC0, flagC1, flagC2;
    public int flagD;
    public int flagD0, flagD1, flagD2;
    public int flagE;
    public int flagE0, flagE1, flagE2;
    public int flagF;
    public int flagF0, flagF1, flagF2;
    /**
     * From G onward each base flag has only variants 0 and 1, not three.
     */
    public int flagG;
    public int flagG0, flagG1;
    public int flagH;
    public int flagH0, flagH1;
    public int flagI;
    public int flagI0, flagI1;
    public int flagJ;
    public int flagJ0, flagJ1;
    public int flagK;
    public int flagK0, flagK1;
    public int flagL;
    public int flagL0, flagL1;
    public int flagM;
    public int flagM0, flagM1;
    public int flagN;
    public int flagN0, flagN1;
    public int flagO;
    public int flagO0, flagO1;
    public int flagP;
    public int flagP0, flagP1;
    public int flagQ;
    public int flagQ0, flagQ1;
    public int flagR;
    public int flagR0, flagR1;
    public int flagS;
    public int flagS0, flagS1;
    public int flagT;
    public int flagT0, flagT1;
    public int flagU;
    public int flagU0, flagU1;
    public int flagV;
    public int flagV0, flagV1;
    public int flagW;
    public int flagW0, flagW1;
    public int flagX;
    public int flagX0, flagX1;
    public int flagY;
    public int flagY0, flagY1;
    public int flagZ;
    public int flagZ0, flagZ1;

    /**
     * Unlike the plain groups, every alt letter from A to Z has four fields: the base and variants
     * 0 to 2.
     */
    public int altFlagA, altFlagA0, altFlagA1, altFlagA2;
    public int altFlagB, altFlagB0, altFlagB1, altFlagB2;
    public int altFlagC, altFlagC0, altFlagC1, altFlagC2;
    public int altFlagD, altFlagD0, altFlagD1, altFlagD2;
    public int altFlagE, altFlagE0, altFlagE1, altFlagE2;
    public int altFlagF, altFlagF0, altFlagF1, altFlagF2;
    public int altFlagG, altFlagG0, altFlagG1, altFlagG2;
    public int altFlagH, altFlagH0, altFlagH1, altFlagH2;
    public int altFlagI, altFlagI0, altFlagI1, altFlagI2;
    public int altFlagJ, altFlagJ0, altFlagJ1, altFlagJ2;
    public int altFlagK, altFlagK0, altFlagK1, altFlagK2;
    public int altFlagL, altFlagL0, altFlagL1, altFlagL2;
    public int altFlagM, altFlagM0, altFlagM1, altFlagM2;
    public int altFlagN, altFlagN0, altFlagN1, altFlagN2;
    public int altFlagO, altFlagO0, altFlagO1, altFlagO2;
    public int altFlagP, altFlagP0, altFlagP1, altFlagP2;
    public int altFlagQ, altFlagQ0, altFlagQ1, altFlagQ2;
    public int altFlagR, altFlagR0, altFlagR1, altFlagR2;
    public int altFlagS, altFlagS0, altFlagS1, altFlagS2;
    public int altFlagT, altFlagT0, altFlagT1, altFlagT2;
    public int altFlagU, altFlagU0, altFlagU1, altFlagU2;
    public int altFlagV, altFlagV0, altFlagV1, altFlagV2;
    public int altFlagW, altFlagW0, altFlagW1, altFlagW2;
    public int altFlagX, altFlagX0, altFlagX1, altFlagX2;
    public int altFlagY, altFlagY0, altFlagY1, altFlagY2;
    public int altFlagZ, altFlagZ0, altFlagZ1, altFlagZ2;

    /**
     * Field initializers run in declaration order, so every int field above already holds 0 when
     * each handler constructor receives this. The second argument ranges from 0 to 3 across the
     * entries.
     */
    public final Permutation[] handlers = {
            new DefaultPermutation(this),
            new OffsetPermutation(this, 1),
            new RotatingPermutation(this, 2),
            new ShiftingPermutation(this, 2),
            new SwappingPermutation(this, 1),
            new MirroredPermutation(this, 2),
            new FlagTablePermutation(this, 0),
            new StridedPermutation(this, 1),
            new ReversedPermutation(this, 0),
            new InterleavedPermutation(this, 3),
            new ScaledPermutation(this, 2),
            new CyclicPermutation(this, 0)
    };
}
