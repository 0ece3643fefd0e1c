package unnamed;

import java.util.ArrayList;

/**
 * One equation of the tableau: an optional basic variable, a constant and the coefficients held in
 * vars. The no-argument constructor leaves vars null, so such a row cannot take variables until
 * vars is assigned.
 */
public class SolverRow implements LinearSystem.Row {
    public SolverVariable variable = null;
    public float constant = 0;
    public ArrayList<SolverVariable> pendingVariables = new ArrayList<SolverVariable>();
    public boolean resolved = false;
    public ArrayRowStorage vars;

    public SolverRow() {
    }

    public SolverRow(SolverCache cache) {
        vars = new ArrayLinkedVariables(this, cache);
    }

    /**
     * Adds the variable with a weight that grows with its strength.
     */
    @Override
    public void updateFromVariable(SolverVariable v) {
        // Each strength step outweighs the one below by a factor of 1000 (2 gives 1000, 5 gives
        // 1e12). Strength 1 and any value outside 2 to 5 get weight 1.
        float strengthCoef = 1;
        int strength = v.strength;
        if (strength != 1) {
            if (strength == 2) {
                strengthCoef = 1000f;
            } else if (strength == 3) {
                strengthCoef = 1000000f;
            } else if (strength == 4) {
                strengthCoef = 1000000000f;
            } else if (strength == 5) {
                strengthCoef = 1000000000000f;
            }
        }
        vars.putVariable(v, strengthCoef);
    }

    // ----------------------
    // Creation
    // ----------------------

    /**
     * Returns a pivot candidate of this row.
     *
     * @param system the linear system
     * @param avoid  variables (by id) that must not be chosen, or null
     */
    @Override
    public SolverVariable getPivotCandidate(LinearSystem system, boolean[] avoid) {
        // No variable is excluded here; only the avoid array filters.
        SolverVariable pivot = findPivotCandidate(avoid, null);
        return pivot;
    }

    /**
     * Adds a pair of error variables with coefficients 1 and -1.
     *
     * @param system the linear system creating the variables
     * @param n      the strength of the error variables
     */
    public SolverRow addErrorVariables(LinearSystem system, int n) {
        // Both error variables share strength n. The +1/-1 pair lets the row absorb a deviation of
        // either sign.
        SolverVariable goalVar = system.createErrorVariable(n, "ep");
        vars.putVariable(goalVar, 1);

        goalVar = system.createErrorVariable(n, "em");
        vars.putVariable(goalVar, -1);
        return this;
    }

    /**
     * Clear the row.
     * Remove all variables etc, ready to be used for another row in the tableau
     */
    @Override
    public void clear() {
        vars.clear();
        variable = null;
        constant = 0;
    }

    // ------------------------------------------------------------------------------
    // Creation

    /**
     * Adds the terms -a + b + beta * c - beta * d into the row.
     *
     * @param a
     * @param b
     * @param c
     * @param d
     * @param beta
     * @return this row
     */
    public SolverRow addLinearCombination(SolverVariable a, SolverVariable b,
                                          SolverVariable c, SolverVariable d, float beta) {
        vars.putVariable(a, -1);
        vars.putVariable(b, 1);
        vars.putVariable(c, beta);
        vars.putVariable(d, -beta);
        return this;
    }

    /**
     * Adds the terms -result + a + b, with the absolute value of sign as constant.
     * A negative sign flips the signs of all terms.
     *
     * @param result the result variable
     * @param a      a
     * @param b      b
     * @param sign   constant of the equation, its sign selects the direction
     * @return this row
     */
    public SolverRow addSumConstraint(SolverVariable result,
                                      SolverVariable a,
                                      SolverVariable b,
                                      int sign) {
        // The flag ends up true for a negative sign, and that is what flips the terms. Sign -5
        // gives constant 5 and result - a - b. Sign 0 keeps whatever constant the row already had.
        boolean positive = false;
        if (sign != 0) {
            if (sign < 0) {
                sign *= -1;
                positive = true;
            }
            this.constant = (float) sign;
        }
        if (!positive) {
            vars.putVariable(result, -1);
            vars.putVariable(a, 1);
            vars.putVariable(b, 1);
        } else {

            vars.putVariable(result, 1);
            vars.putVariable(a, -1);
            vars.putVariable(b, -1);
        }
        return this;
    }

    /**
     * Adds the terms -result + a - b, with the absolute value of sign as constant.
     * A negative sign flips the signs of all terms.
     *
     * @param result the result variable
     * @param a      a
     * @param b      b
     * @param sign   constant of the equation, its sign selects the direction
     * @return this row
     */
    public SolverRow addDifferenceConstraint(SolverVariable result,
                                             SolverVariable a,
                                             SolverVariable b,
                                             int sign) {
        // Same rule as the sum form. Sign 3 gives constant 3 and -result + a - b. Sign -3 gives
        // constant 3 and result - a + b. Zero leaves the constant untouched.
        boolean negate = false;
        if (sign != 0) {
            if (sign < 0) {
                sign *= -1;
                negate = true;
            }
            this.constant = (float) sign;
        }
        if (!negate) {
            vars.putVariable(result, -1);
            vars.putVariable(a, 1);
            vars.putVariable(b, -1);
        } else {
            vars.putVariable(result, 1);
            vars.putVariable(a, -1);
            vars.putVariable(b, 1);
        }
        return this;
    }

    /**
     * Adds the terms (b + additionnal) / 2 - (result + a) / 2, with -sign as constant.
     *
     * @param result the result variable
     * @param a      a
     * @param b      b
     * @param additionnal the fourth variable
     * @param sign   the value whose negation becomes the constant
     * @return this row
     */
    public SolverRow addAverageConstraint(SolverVariable result,
                                          SolverVariable a,
                                          SolverVariable b,
                                          SolverVariable additionnal,
                                          float sign) {
        // Unlike the sum and difference forms, this one always overwrites the constant, so sign 0
        // sets it to 0 and sign 2 sets it to -2.
        vars.putVariable(b, 0.5f);
        vars.putVariable(additionnal, 0.5f);
        vars.putVariable(result, -0.5f);
        vars.putVariable(a, -0.5f);
        this.constant = -sign;
        return this;
    }

    /**
     * Returns whether the variable is used at most once.
     *
     * @param v
     * @return
     */
    public final boolean isSimpleVariable(SolverVariable v) {
        // A usage count of 0 also counts as simple.
        return v.usageCount <= 1;
    }

    /**
     * Find a pivot candidate. Search for variables of type 3 or 4
     * with the most negative coefficient.
     *
     * @return a potential pivot or null if a valid pivot is not found
     */
    public final SolverVariable findPivotCandidate(boolean[] avoid, SolverVariable exclude) {
        // Only negative coefficients qualify, because restrictedValue starts at 0. avoid is
        // indexed by id, so it must be longer than any id in the row. The comparison is strict, so
        // on a tie the earlier column wins.
        int currentSize = vars.getSize();
        SolverVariable restrictedPivot = null;
        float restrictedValue = 0;

        for (int i = 0; i < currentSize; i++) {
            float value = vars.getColumnCoefficient(i);
            if (value < 0) {
                SolverVariable v = vars.getVariable(i);
                if (avoid != null && avoid[v.id]) {
                    continue;
                }
                if (v == exclude) {
                    continue;
                }
                int type = v.type;

                if (type == 3 || type == 4) {
                    if (value < restrictedValue) {
                        restrictedValue = value;
                        restrictedPivot = v;
                    }
                }
            }
        }
        return restrictedPivot;
    }

    @Override
    public boolean isEmpty() {
        // All three must hold. A row with only a constant is not empty.
        return variable == null && constant == 0 && vars.getSize() == 0;
    }

    public void setBasicVariable(SolverVariable v) {
        // The old basic variable goes back into the expression with coefficient -1, and its
        // definitionId is reset before v takes its place.
        if (variable != null) {
            vars.putVariable(variable, -1);
            variable.definitionId = -1;
            variable = null;
        }
        // The amount is v's negated coefficient. With coefficient -2 and constant 6, the amount is
        // 2 and the constant becomes 3. A zero amount makes the float division give infinity or
        // NaN instead of throwing.
        float amount = vars.removeVariable(v, true) * -1;
        variable = v;
        // A coefficient of exactly -1 needs no rescaling.
        if (amount == 1) {
            return;
        }
        constant = constant / amount;
        vars.scaleRow(amount);
    }

    /**
     * Substitutes the value of an added variable into this row.
     *
     * @param system
     * @param variable
     * @param removeFromDefinition
     */
    public void updateFromRow(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
        // Only variables marked as added are substituted; any other variable leaves the row
        // unchanged. With coefficient 2 and value 5, the constant grows by 10.
        if (variable.isAdded) {
            float amount = vars.getRowCoefficient(variable);
            constant += (variable.value * amount);
            vars.removeVariable(variable, removeFromDefinition);
            if (removeFromDefinition) {
                variable.removeFromRow(this);
            }
            // Once every term is gone, the row is marked resolved and the system is flagged as
            // changed.
            if (vars.getSize() == 0) {
                resolved = true;
                system.hasChanged = true;
            }
        }
    }

    /**
     * Merges the given row into this row.
     *
     * @param system
     * @param row
     * @param removeFromDefinition
     */
    public void mergeFromRow(LinearSystem system, SolverRow row, boolean removeFromDefinition) {
        // The constant is scaled by the same factor that addRow used for the merged coefficients.
        float amount = vars.addRow(row, removeFromDefinition);
        constant += (row.constant * amount);
        if (removeFromDefinition) {
            row.variable.removeFromRow(this);
        }
        // Unlike substitution, this only marks the row resolved when it has a basic variable.
        if (variable != null && vars.getSize() == 0) {
            resolved = true;
            system.hasChanged = true;
        }
    }

    @Override
    public String toString() {
        // With variable x, constant 0 and terms -1 a and 2 b, the output is "x = - a + 2.0 b". A
        // row with no variable and no terms prints "0 = 0.0".
        String result = "";
        boolean addedFront = false;
        if (variable == null) {
            result += "0";
        } else {
            result += variable;
        }
        result += " = ";
        if (constant != 0) {
            result += constant;
            addedFront = true;
        }
        int count = vars.getSize();
        for (int i = 0; i < count; i++) {
            SolverVariable v = vars.getVariable(i);
            if (v == null) {
                continue;
            }
            float amount = vars.getColumnCoefficient(i);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();

            if (!addedFront) {
                // first element
                if (amount < 0) {
                    result += "- ";
                    amount *= -1;
                }

            } else {
                if (amount > 0) {
                    result += " + ";
                } else {
                    result += " - ";
                    amount *= -1;
                }
            }

            if (amount == 1) {
                result += name;
            } else {
                result += amount + " " + name;
            }
            addedFront = true;
        }
        return !addedFront ? result + "0.0" : result;
    }

    public interface ArrayRowStorage {
        public void add(SolverVariable v, float value, boolean removeFromDefinition);

        public float addRow(SolverRow row, boolean removeFromDefinition);

        public void clear();

        public void normalize();

        public float getColumnCoefficient(int index);

        public float getRowCoefficient(SolverVariable v);

        public float removeVariable(SolverVariable v, boolean removeFromDefinition);

        public void scaleRow(float scale);

        public void putVariable(SolverVariable v, float value);

        public int getSize();

        public SolverVariable getVariable(int index);

        public boolean containsVariable(SolverVariable v);
    }

}
