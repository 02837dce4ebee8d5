/*
 * Defines the life cycle of a sell order as a state machine. Each nested State subclass is a
 * singleton reached through its STATE field. Each nested Transition subclass is a singleton
 * reached through TRANSITION; it names a target state and, in make, moves a
 * SellOrderDetailsVersion there. Every state keeps static lists of forward and rollback
 * transitions, filled by its constructor and sorted by target display name. The main path runs
 * Pending, Confirmed, Locked, Completed, Paid; from Confirmed an order can also go to ToBeKilled
 * then Cancelled, or to ToBeObsolete then Obsolete, while steps out of Confirmed, Locked,
 * Completed and Paid also open or drive the order's PurchaseTransaction.
 */
package com.evtavan.ticketbrokerage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class SellOrderWorkflow {

    /**
     * Registry of every State singleton created so far. The State constructor appends each one and
     * re-sorts the list, so a state appears only once its class has been initialized, and the list
     * is always in display-name order.
     */
    final static List allStates = new ArrayList();

    /**
     * Returns a read-only view over the shared registry, so states initialized later also show up
     * in a view obtained earlier.
     */
    public static List getAllStates() {
        return Collections.unmodifiableList(allStates);
    }

    /**
     * Sorts a transition list in place by the display name of each transition's target state. Null
     * entries come first, then transitions whose target is null, and a null list is ignored. For
     * Confirmed's forward list the targets sort as Locked, ToBeKilled, ToBeObsolete, because
     * String.compareTo compares character by character and is case-sensitive.
     */
    static void sortList(List l) {
        if (l == null) {
            return;
        }

        Collections.sort(l, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                if (arg0 == null) {
                    return arg1 == null ? 0 : -1;
                }
                if (arg1 == null) {
                    return 1;
                }
                if (((Transition) arg0).getStateToMove() == null) {
                    return ((Transition) arg1).getStateToMove() == null ? 0 : -1;
                }
                if (((Transition) arg1).getStateToMove() == null) {
                    return 1;
                }
                // Collections.sort is stable, so transitions whose targets share a display name
                // keep their insertion order.
                return ((Transition) arg0).getStateToMove().getDisplayName().compareTo(((Transition) arg1).getStateToMove().getDisplayName());
            }
        });
    }

    public static class Pending extends State {
        /**
         * Declared before STATE so the list already exists when the STATE initializer runs the
         * constructor. Static initializers run in textual order; if STATE came first, the
         * constructor would add to a null list.
         */
        private final static List availableTransitions = new ArrayList();

        /**
         * Runs from the STATE initializer. Referencing Ok.TRANSITION here initializes the Ok class
         * but not Confirmed, whose STATE is touched only when getStateToMove is called. A second
         * instance would append the transition again, because the list is static.
         */
        Pending() {
            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);
        }

        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                // The target comes from getStateToMove, so make always agrees with the target that
                // the state advertises and that sortList orders by.
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Confirmed.STATE;
            }
        }

        /**
         * Building this singleton registers Pending in allStates. Pending has no rollback
         * transitions, so it inherits the empty default.
         */
        public final static State STATE = new Pending();

        /**
         * The user argument is not consulted; every caller gets the same read-only view.
         */
        public List getAvailableTransitions(final User user) {
            return Collections.unmodifiableList(availableTransitions);
        }
    }

    public static class Confirmed extends State {
        private final static List availableTransitions = new ArrayList();
        private final static List rollbackTransitions = new ArrayList();

        /**
         * Fills the forward list with three transitions and the rollback list with one, which
         * returns to Pending.
         */
        Confirmed() {
            availableTransitions.add(Ok.TRANSITION);
            availableTransitions.add(Kill.TRANSITION);
            // Inside Confirmed this name resolves to the nested Confirmed.Obsolete transition,
            // which shadows the outer Obsolete state class; its target is ToBeObsolete, not
            // Obsolete.
            availableTransitions.add(Obsolete.TRANSITION);
            sortList(availableTransitions);

            rollbackTransitions.add(RollBackPending.TRANSITION);
            sortList(rollbackTransitions);
        }

        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                // Refuses to lock an order that already has an active purchase transaction. The
                // exception is thrown before setState, so the order keeps its state.
                if (sellOrderDetailsVersion.getActiveTransaction() != null) {
                    throw new RuntimeException("There is another active transaction for that order");
                }
                // The state moves to Locked first. Only then is a new PurchaseTransaction built
                // from this order version and persisted, so if persist throws, setState has
                // already been called.
                sellOrderDetailsVersion.setState(getStateToMove());

                PurchaseTransaction pta = new PurchaseTransaction(sellOrderDetailsVersion);
                pta.persist();
            }

            public State getStateToMove() {
                return Locked.STATE;
            }
        }

        public static class Kill extends Transition {

            public static final Transition TRANSITION = new Kill();

            /**
             * Only relabels the order. ToBeKilled.Ok later completes the move to Cancelled, and
             * ToBeKilled.Cancel can undo it.
             */
            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return ToBeKilled.STATE;
            }
        }

        public static class Obsolete extends Transition {

            public static final Transition TRANSITION = new Obsolete();

            /**
             * Only marks the order. ToBeObsolete.Ok completes the move, and ToBeObsolete.Cancel
             * returns the order to Confirmed.
             */
            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return ToBeObsolete.STATE;
            }
        }

        public final static State STATE = new Confirmed();

        public List getAvailableTransitions(final User user) {
            return Collections.unmodifiableList(availableTransitions);
        }

        public static class RollBackPending extends Transition {

            public static final Transition TRANSITION = new RollBackPending();

            public void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Pending.STATE;
            }
        }

        /**
         * Kept apart from getAvailableTransitions; for Confirmed the list holds only
         * RollBackPending.
         */
        public List getRollBackTransitions(final User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }

    public static class ToBeKilled extends State {
        private final static List availableTransitions = new ArrayList();
        private final static List rollbackTransitions = new ArrayList();

        ToBeKilled() {
            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);

            // The rollback Cancel returns the order to Confirmed, undoing Confirmed.Kill.
            rollbackTransitions.add(Cancel.TRANSITION);
            sortList(rollbackTransitions);
        }

        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                // Cancelled has no forward transitions, so after this step only the rollback to
                // ToBeKilled remains.
                return Cancelled.STATE;
            }
        }

        public final static State STATE = new ToBeKilled();

        public List getAvailableTransitions(final User user) {
            return Collections.unmodifiableList(availableTransitions);
        }

        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Confirmed.STATE;
            }
        }

        public List getRollBackTransitions(final User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }

    public static class ToBeObsolete extends State {
        private final static List availableTransitions = new ArrayList();
        private final static List rollbackTransitions = new ArrayList();

        ToBeObsolete() {
            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);

            rollbackTransitions.add(Cancel.TRANSITION);
            sortList(rollbackTransitions);

        }

        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                // Here Obsolete is the outer state class, because ToBeObsolete has no nested class
                // of that name.
                return Obsolete.STATE;
            }
        }

        public final static State STATE = new ToBeObsolete();

        public List getAvailableTransitions(final User user) {
            return Collections.unmodifiableList(availableTransitions);
        }

        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Confirmed.STATE;
            }
        }

        public List getRollBackTransitions(final User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }

    /**
     * Obsolete has no forward transitions; its only rollback goes back to ToBeObsolete.
     */
    public static class Obsolete extends State {
        /**
         * Like every transition list here, it must stay above STATE so that it exists when the
         * constructor runs.
         */
        private final static List rollbackTransitions = new ArrayList();

        Obsolete() {
            rollbackTransitions.add(Cancel.TRANSITION);
            sortList(rollbackTransitions);
        }

        public final static State STATE = new Obsolete();

        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return ToBeObsolete.STATE;
            }
        }

        public List getRollBackTransitions(final User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }

    public static class Locked extends State {
        private final static List availableTransitions = new ArrayList();
        private final static List rollbackTransitions = new ArrayList();

        Locked() {
            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);

            rollbackTransitions.add(Cancel.TRANSITION);
            sortList(rollbackTransitions);
        }

        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                // Advances the order's active purchase transaction with its Pending.Ok transition,
                // then moves the order to Completed. With no active transaction only the order
                // state changes. If the purchase transition throws, the order stays Locked.
                PurchaseTransaction pta = sellOrderDetailsVersion.getActiveTransaction();

                if (pta != null) {
                    pta.makeTransition(PurchaseTransactionWorkflow.Pending.Ok.TRANSITION);
                }
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Completed.STATE;
            }
        }

        public final static State STATE = new Locked();

        public List getAvailableTransitions(final User user) {
            return Collections.unmodifiableList(availableTransitions);
        }

        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                // Mirror of Ok: cancels the purchase transaction from its Pending state and sends
                // the order back to Confirmed.
                PurchaseTransaction pta = sellOrderDetailsVersion.getActiveTransaction();

                if (pta != null) {
                    pta.makeTransition(PurchaseTransactionWorkflow.Pending.Cancel.TRANSITION);
                }
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Confirmed.STATE;
            }
        }

        public List getRollBackTransitions(final User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }

    public static class Completed extends State {
        private final static List availableTransitions = new ArrayList();
        private final static List rollbackTransitions = new ArrayList();

        private Completed() {
            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);

            rollbackTransitions.add(Cancel.TRANSITION);
            sortList(rollbackTransitions);
        }

        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                // Completed.Ok confirms the purchase transaction and moves the order to Paid.
                // Cancel below cancels it from its Confirmed state and returns the order straight
                // to Confirmed, skipping Locked.
                PurchaseTransaction pta = sellOrderDetailsVersion.getActiveTransaction();

                if (pta != null) {
                    pta.makeTransition(PurchaseTransactionWorkflow.Confirmed.Ok.TRANSITION);
                }
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Paid.STATE;
            }
        }

        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                PurchaseTransaction pta = sellOrderDetailsVersion.getActiveTransaction();

                if (pta != null) {
                    pta.makeTransition(PurchaseTransactionWorkflow.Confirmed.Cancel.TRANSITION);
                }
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Confirmed.STATE;
            }
        }

        public final static State STATE = new Completed();

        public List getAvailableTransitions(final User user) {
            return Collections.unmodifiableList(availableTransitions);
        }

        public List getRollBackTransitions(final User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }

    /**
     * End of the main path: Paid has no forward transitions, only a rollback to Completed.
     */
    public static class Paid extends State {
        private final static List rollbackTransitions = new ArrayList();

        Paid() {
            rollbackTransitions.add(Cancel.TRANSITION);
            sortList(rollbackTransitions);

        }

        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                // Rolls the purchase transaction back through PayReserved.RollBackConfirmed, then
                // returns the order to Completed, where Completed.Ok is offered again.
                PurchaseTransaction pta = sellOrderDetailsVersion.getActiveTransaction();

                if (pta != null) {
                    pta.makeTransition(PurchaseTransactionWorkflow.PayReserved.RollBackConfirmed.TRANSITION);
                }
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Completed.STATE;
            }
        }

        public final static State STATE = new Paid();

        public List getRollBackTransitions(final User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }

    }

    /**
     * End of the kill path; its rollback goes to ToBeKilled, not straight to Confirmed.
     */
    public static class Cancelled extends State {
        private final static List rollbackTransitions = new ArrayList();

        Cancelled() {
            rollbackTransitions.add(Cancel.TRANSITION);
            sortList(rollbackTransitions);

        }

        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(SellOrderDetailsVersion sellOrderDetailsVersion) {
                sellOrderDetailsVersion.setState(getStateToMove());
            }

            public State getStateToMove() {
                return ToBeKilled.STATE;
            }
        }

        public final static State STATE = new Cancelled();

        public List getRollBackTransitions(final User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }

    public static abstract class State {

        /**
         * Each constructed state registers itself, and the whole list is re-sorted by display
         * name. For example, after Pending and then Confirmed are initialized, the list reads
         * Confirmed, Pending.
         */
        State() {
            allStates.add(this);
            Collections.sort(allStates, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    return ((State) arg0).getDisplayName().compareTo(((State) arg1).getDisplayName());
                }

            });

        }

        /**
         * Both this method and makeTransition only dispatch to the transition, which alone decides
         * the check and the target; no state here overrides them.
         */
        CheckResult prepareTransition(Transition transition, SellOrderDetailsVersion sellOrderDetailsVersion) {
            return transition.prepare(sellOrderDetailsVersion);
        }

        void makeTransition(Transition transition, SellOrderDetailsVersion sellOrderDetailsVersion) {
            transition.make(sellOrderDetailsVersion);
        }

        /**
         * Turns a stored full class name, such as
         * com.evtavan.ticketbrokerage.SellOrderWorkflow$Confirmed, into its singleton by reading
         * the public static STATE field. Loading the class also initializes it, so the state
         * registers itself if it had not done so yet. Any failure, including an unknown name or
         * null, becomes a RuntimeException.
         */
        static State getState(String fullName) {
            try {
                return (State) Class.forName(fullName).getField("STATE").get(null);
            } catch (Exception e) {
                throw new RuntimeException("state class not found", e);
            }
        }

        /**
         * The binary class name, with $ marking nesting; this is the form getState expects back.
         */
        public String getFullName() {
            return this.getClass().getName();
        }

        /**
         * Strips the package and outer class prefix:
         * com.evtavan.ticketbrokerage.SellOrderWorkflow$Paid becomes $Paid after replaceFirst and
         * Paid after substring(1). replaceFirst reads the prefix as a regular expression, and its
         * dots also match literal dots.
         */
        public String getDisplayName() {
            return this.getClass().getName()
                    .replaceFirst(this.getClass().getPackage().getName() + ".SellOrderWorkflow", "").substring(1);
        }

        public List getAvailableTransitions(final User user) {
            // default implementation;
            return Collections.EMPTY_LIST;
        }

        /**
         * States without rollback steps, such as Pending, inherit this empty list.
         */
        public List getRollBackTransitions(final User user) {
            return Collections.EMPTY_LIST;
        }

        /**
         * Accepts either a full nested class name that starts with this state's name plus $, or a
         * simple name, which is appended to it. On Confirmed, Kill becomes
         * ...SellOrderWorkflow$Confirmed$Kill, and that class's TRANSITION is returned. A full
         * name belonging to another state is appended too, so the lookup fails with a
         * RuntimeException.
         */
        public Transition getTransitionByName(String fullStateName) {
            try {
                if (fullStateName.startsWith(this.getFullName() + "$")) {
                    return (Transition) Class.forName(fullStateName).getField("TRANSITION").get(null);
                }
                return (Transition) Class.forName(this.getFullName() + "$" + fullStateName).getField("TRANSITION").get(
                        null);
            } catch (Exception e) {
                throw new RuntimeException("transition class not found", e);
            }
        }

        /**
         * Two states are equal when their full class names match ignoring case; null or a
         * non-State argument is unequal.
         */
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (obj instanceof State) {
                final State objState = (State) obj;

                return this.getFullName().equalsIgnoreCase(objState.getFullName());
            } else {
                return false;
            }
        }

    }

    public static abstract class Transition {
        /**
         * Performs the move on the order version. Callers reach it through State.makeTransition,
         * which shares the outer class and so can call this protected method.
         */
        protected abstract void make(SellOrderDetailsVersion sellOrderDetailsVersion);

        /**
         * The default check reports success with an empty list; no transition in this file
         * overrides it.
         */
        protected CheckResult prepare(SellOrderDetailsVersion sellOrderDetailsVersion) {
            return new CheckResult(true, new LinkedList());
        }

        /**
         * The state that make moves the order to, and the key sortList orders by.
         */
        public abstract State getStateToMove();
    }

}
