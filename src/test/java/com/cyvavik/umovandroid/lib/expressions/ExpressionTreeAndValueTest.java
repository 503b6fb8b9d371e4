/*
 * Tests the expression tree built from a '~'-separated formula and the values that operands hand
 * between them. A parenthesised group becomes one non-leaf node beside the other top-level tokens,
 * and the tree lists operand and operator tokens in formula order. Its iterator starts at the
 * root, goes down into a node's children and back up, and steps along siblings. ExpressionValue is
 * checked by a JSON round trip and by recognising dates and times, and BooleanResult by negation.
 */
package com.cyvavik.umovandroid.lib.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeIterator;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNodeType;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The formula tree that the parsers walk, and the values that operands hand between them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpressionTreeAndValueTest {

    /**
     * The separator "~" matches how every formula in these tests is written.
     */
    private static ValidationExpressionVO expression(String text) {
        ValidationExpressionVO expression = new ValidationExpressionVO();
        expression.setExpression(text);
        expression.setExpressionSeparatorToken("~");
        return expression;
    }

    private static List<String> tokens(List<ExpressionTreeNode> nodes) {
        List<String> tokens = new ArrayList<>();
        for (ExpressionTreeNode node : nodes)
            tokens.add(node.getToken());
        return tokens;
    }

    @Test
    public void groupsNestUnderTheRootAndTheIteratorWalksThem() {
        // A $M{...} call with its own commas and parentheses stays one operand token.
        ExpressionTree tree = new ExpressionTree(expression("$F{1}~eq~2~and~(~$M{MOD($F{3},2)}~gr~0~)"));
        // Parentheses and the group node are left out of both lists.
        assertEquals(List.of("$F{1}", "2", "$M{MOD($F{3},2)}", "0"), tokens(tree.getAllOperandNodes()));
        assertEquals(List.of("eq", "and", "gr"), tokens(tree.getAllOperatorNodes()));
        assertTrue(tree.hasParentheses());

        ExpressionTreeIterator iterator = tree.createIterator();
        // The iterator starts on the root, which has children and so is not a leaf.
        assertFalse(iterator.get().isLeaf());
        iterator.goDown();
        assertEquals("$F{1}", iterator.get().getToken());
        // next and nextSibling both move the cursor: $F{1} to eq, then to 2, so the following step
        // lands on the "and" operator and the one after on the group.
        assertEquals("eq", iterator.next().getToken());
        assertEquals("2", iterator.nextSibling().getToken());
        assertTrue(iterator.goToNextSibling());
        assertEquals(ExpressionTreeNodeType.OPERATOR, iterator.get().getType());
        assertTrue(iterator.goToNextSibling());
        ExpressionTreeNode group = iterator.get();
        assertFalse(group.isLeaf());
        iterator.goDown();
        assertEquals("$M{MOD($F{3},2)}", iterator.get().getToken());
        // goUp returns to the group node itself, not to the root.
        iterator.goUp();
        assertEquals(group, iterator.get());
        // The group is the last top-level node, so there is neither a next node nor a next
        // sibling.
        assertNull(iterator.next());
        assertFalse(iterator.goToNextSibling());
    }

    @Test
    public void unbalancedParenthesesStillGiveEveryToken() {
        // A stray ')', an unclosed '(' and a trailing operator still leave every token in its
        // list.
        ExpressionTree tree = new ExpressionTree(expression("$F{1}~eq~)~2~and~(~$F{2}~le"));
        assertEquals(List.of("$F{1}", "2", "$F{2}"), tokens(tree.getAllOperandNodes()));
        assertEquals(List.of("eq", "and", "le"), tokens(tree.getAllOperatorNodes()));
    }

    @Test
    public void listValueSurvivesItsJsonForm() {
        // Each model's first text becomes its part of toString, the second its description and the
        // third its object id.
        List<SimpleModel> models = new ArrayList<>();
        models.add(new SimpleModel("7", "Vermelho", "70"));
        models.add(new SimpleModel("9", "Azul", "90"));
        ExpressionValue value = new ExpressionValue(models);

        ExpressionValue restored = ExpressionValue.createFromJsonString(value.toJsonString());

        // Ids join with a bare comma while descriptions join with a comma and a space.
        assertEquals("7,9", restored.toString());
        assertEquals("Vermelho, Azul", restored.getDescription());
        assertEquals("90", restored.toList().get(1).getObjectId());
    }

    @Test
    public void datesAndTimesAreRecognisedFromTheirSavedText() {
        // Text in year-month-day form is taken as a date, not a time; "12:30" is a time.
        assertTrue(new ExpressionValue("2024-03-05").isYearMonthDayValue());
        assertFalse(new ExpressionValue("2024-03-05").isTimeValue());
        assertTrue(new ExpressionValue("12:30").isTimeValue());
        assertFalse(new ExpressionValue("abc").isYearMonthDayValue());
    }

    @Test
    public void onlyAValidResultCanBeDenied() {
        // Denying a valid true gives false.
        BooleanResult valid = BooleanResult.createValidResult(true);
        valid.denyResult();
        assertTrue(valid.isFalse());
        BooleanResult invalid = BooleanResult.createInvalidResult("sem valor");
        // Denying an invalid result leaves it neither true nor false.
        invalid.denyResult();
        assertFalse(invalid.isTrue());
        assertFalse(invalid.isFalse());
    }
}
