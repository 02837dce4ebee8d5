/*
 * Models the purchase-transaction workflow as a fixed graph of singleton states, each a nested
 * State subclass with one STATE instance. Each transition is a nested Transition subclass with one
 * TRANSITION instance, and its make moves a PurchaseTransaction to the state returned by
 * getStateToMove. Each state adds itself to the shared allStates list when its class initializes.
 * Its constructor fills and sorts its own forward (available) and rollback transition lists.
 * getManualStates walks forward transitions depth-first from Confirmed's two moves and caches the
 * states it reaches, while getState and getTransitionByName resolve states and transitions from
 * class names by reflection.
 */
package com.evtavan.ticketbrokerage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PurchaseTransactionWorkflow {

    /**
     * Shared registry filled only by the State constructor, so a state appears here once its class
     * has been initialized and not before. The list is re-sorted by display name after every
     * addition, so it is always alphabetical.
     */
    static final List allStates = new ArrayList();
    /**
     * Cache for getManualStates: null until the first call, then built once with that first
     * caller's User and returned to every later caller whatever User they pass.
     */
    private static List manualStates = null;

    /**
     * Returns a read-only view of the live list, so states whose classes initialize later also
     * show up through a view handed out earlier.
     */
    public static List getAllStates() {
        return Collections.unmodifiableList(allStates);
    }


    /**
     * Synchronized so concurrent first calls build the cache once. The field is assigned before it
     * is filled, and other threads cannot observe the half-filled list because they wait on the
     * same class lock.
     */
    public static synchronized List getManualStates(User user) {

        if(manualStates != null) {
            return Collections.unmodifiableList(manualStates);
        }

        // подготовим список состояний, которые могут быть получены с помощью ручных
        // переходов. Для этого начнем с состояния Confirmed и будем рекурсивно собирать
        // все достижимые состояния.
        // Confirmed lists no transitions of its own: its manual moves are the Ok and Cancel that
        // PurchaseTransaction.getAvailableTransitions offers.
        manualStates = new ArrayList();
        // Confirmed itself is not added, only what it leads to. Ok goes to PayReserved and then
        // down the forward chain. Cancel goes to NoPay, whose forward list is empty, so that
        // branch stops at once.
        collectManualStates(manualStates, Arrays.asList(new Transition[] { Confirmed.Ok.TRANSITION, Confirmed.Cancel.TRANSITION }), user);

        return Collections.unmodifiableList(manualStates);
    }


    /**
     * Depth-first walk: each target is appended if absent, then its own forward transitions are
     * walked. contains relies on State.equals, which compares class names. The walk descends into
     * a target even if it was already listed, so it ends only because no forward path leads back
     * to an earlier state. A state reached twice, such as Complaint from AtPost.Cancel and
     * Delivered.Cancel, keeps the position of its first visit.
     */
    private static void collectManualStates(List list, List transitions, User user) {

        Iterator iterator = transitions.iterator();
        while (iterator.hasNext()) {
            State stateItem = ((Transition) iterator.next()).getStateToMove();
            if (!list.contains(stateItem)) {
                list.add(stateItem);
            }
            // Skips the recursive call for end states such as Completed, Resolved and NoPay, which
            // inherit the base class's empty forward list.
            if(!stateItem.getAvailableTransitions(user).isEmpty()) {
                collectManualStates(list, stateItem.getAvailableTransitions(user), user);
            }
        }
    }


    // сортирует переходы по отображаемому имени целевого состояния, пустые значения идут первыми
    static void sortList(List list) {
        // A null list is ignored. Every call in this class passes one of the static lists just
        // filled by a state constructor.
        if(list == null) {
            return;
        }
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {

                if(o1 == null) {
                    return o2 == null ? 0 : -1;
                } else if(o2 == null) {
                    return +1;
                }

                // A target can read as null here: under Java's class-initialization rules, a STATE
                // field read while its class is still being initialized higher up the same call
                // chain is still null. Such targets are ordered before named ones instead of being
                // dereferenced.
                if(((Transition) o1).getStateToMove() == null) {
                    return (((Transition)o2).getStateToMove() == null) ? 0 : -1;
                } else if(((Transition)o2).getStateToMove() == null){
                    return +1;
                } else {

                    // Case-sensitive String order. For example, when both targets are set,
                    // SellerNotified's Cancel (to "Rescind") sorts before its Ok (to
                    // "SaleConfirmed").
                    return  ((Transition)o1).getStateToMove().getDisplayName().compareTo(((Transition)o2).getStateToMove().getDisplayName());
                }
            }
        });
    }


    /**
     * Entry state of the chain. Its forward list is not filled by its constructor, so
     * getAvailableTransitions returns an empty list. Its Ok and Cancel are reached through their
     * TRANSITION fields or getTransitionByName("Ok") and getTransitionByName("Cancel").
     */
    public static class Pending extends State {

        /**
         * Declared before STATE because static initializers run in textual order. Every state
         * class here keeps that order, since their constructors add to these lists while STATE is
         * being built, when the lists must already exist.
         */
        private static final List availableTransitions = new ArrayList();


        private Pending() {
        }


        public static class Ok extends Transition {

            /**
             * The single instance of this transition. Every nested transition class exposes one
             * such field, which getTransitionByName reads by reflection.
             */
            public static final Transition TRANSITION = new Ok();

            /**
             * Only sets the target state. The check in prepare, which by default succeeds, is
             * separate and is not called from make.
             */
            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Confirmed.STATE;
            }
        }


        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Cancelled.STATE;
            }
        }


        /**
         * The only Pending instance, because the constructor is private. Building it adds Pending
         * to allStates through the State constructor.
         */
        public static final State STATE = new Pending();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }
    }


    /**
     * Entered through Pending.Cancel. It inherits the empty forward list, and its rollback list is
     * not filled here, so RollBackPending to Pending is reached by name or through its TRANSITION
     * field.
     */
    public static class Cancelled extends State {

        private static final List rollbackTransitions = new ArrayList();


        private Cancelled() {
        }


        public static class RollBackPending extends Transition {

            public static final Transition TRANSITION = new RollBackPending();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Pending.STATE;
            }
        }


        public static final State STATE = new Cancelled();


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Its constructor leaves both lists empty. Its forward moves, Ok to PayReserved and Cancel to
     * NoPay, are the two seeds that getManualStates starts from.
     */
    public static class Confirmed extends State {

        private static final List availableTransitions = new ArrayList();
        private static final List rollbackTransitions = new ArrayList();


        private Confirmed() {
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return PayReserved.STATE;
            }
        }


        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return NoPay.STATE;
            }
        }


        public static class RollBackPending extends Transition {

            public static final Transition TRANSITION = new RollBackPending();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Pending.STATE;
            }
        }


        public static final State STATE = new Confirmed();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * End of the unpaid branch. It keeps the base class's empty forward list and offers one
     * rollback, to Confirmed.
     */
    public static class NoPay extends State {

        private static final List rollbackTransitions = new ArrayList();


        private NoPay() {
            rollbackTransitions.add(RollBackConfirmed.TRANSITION);
            // With a single entry the sort makes no comparison, so the target's STATE is not read
            // and no other state class is initialized here.
            sortList(rollbackTransitions);
        }


        public static class RollBackConfirmed extends Transition {

            public static final Transition TRANSITION = new RollBackConfirmed();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Confirmed.STATE;
            }
        }


        public static final State STATE = new NoPay();


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Its rollback list is left empty by the constructor. The RollBackConfirmed class it defines
     * can still be fetched with getTransitionByName.
     */
    public static class PayReserved extends State {

        private static final List availableTransitions = new ArrayList();
        private static final List rollbackTransitions = new ArrayList();


        private PayReserved() {

            // Reading Ok.TRANSITION initializes PayReserved.Ok. Its target SellerNotified is
            // looked up only when getStateToMove is called.
            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return SellerNotified.STATE;
            }
        }


        public static class RollBackConfirmed extends Transition {

            public static final Transition TRANSITION = new RollBackConfirmed();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Confirmed.STATE;
            }
        }


        public static final State STATE = new PayReserved();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Forks forward into SaleConfirmed (Ok) or Rescind (Cancel), and rolls back to PayReserved.
     */
    public static class SellerNotified extends State {

        private static final List availableTransitions = new ArrayList();
        private static final List rollbackTransitions = new ArrayList();


        private SellerNotified() {

            availableTransitions.add(Ok.TRANSITION);
            availableTransitions.add(Cancel.TRANSITION);
            // Comparing the two entries reads SaleConfirmed.STATE and Rescind.STATE, which can
            // initialize those classes, and in turn their successors, in the middle of this
            // constructor.
            sortList(availableTransitions);

            rollbackTransitions.add(RollBackPayReserved.TRANSITION);
            sortList(rollbackTransitions);
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return SaleConfirmed.STATE;
            }
        }


        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Rescind.STATE;
            }
        }


        public static class RollBackPayReserved extends Transition {

            public static final Transition TRANSITION = new RollBackPayReserved();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return PayReserved.STATE;
            }
        }


        public static final State STATE = new SellerNotified();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Its one forward move rejoins the main path at SaleConfirmed. Its rollback returns to
     * SellerNotified.
     */
    public static class Rescind extends State {

        private static final List availableTransitions = new ArrayList();
        private static final List rollbackTransitions = new ArrayList();


        private Rescind() {

            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);

            rollbackTransitions.add(RollBackSellerNotified.TRANSITION);
            sortList(rollbackTransitions);
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return SaleConfirmed.STATE;
            }
        }


        public static class RollBackSellerNotified extends Transition {

            public static final Transition TRANSITION = new RollBackSellerNotified();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return SellerNotified.STATE;
            }
        }


        public static final State STATE = new Rescind();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Entered from both SellerNotified and Rescind, so it keeps a rollback to each. When both
     * targets are set, RollBackRescind sorts first because "Rescind" precedes "SellerNotified".
     */
    public static class SaleConfirmed extends State {

        private static final List availableTransitions = new ArrayList();
        private static final List rollbackTransitions = new ArrayList();


        private SaleConfirmed() {

            availableTransitions.add(Ok.TRANSITION);
            availableTransitions.add(Cancel.TRANSITION);
            // When both targets are set, Ok (to InTransit) sorts before Cancel (to NoShip), since
            // "InTransit" precedes "NoShip".
            sortList(availableTransitions);

            rollbackTransitions.add(RollBackSellerNotified.TRANSITION);
            rollbackTransitions.add(RollBackRescind.TRANSITION);
            sortList(rollbackTransitions);
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return InTransit.STATE;
            }
        }


        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return NoShip.STATE;
            }
        }


        public static class RollBackSellerNotified extends Transition {

            public static final Transition TRANSITION = new RollBackSellerNotified();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return SellerNotified.STATE;
            }
        }


        public static class RollBackRescind extends Transition {

            public static final Transition TRANSITION = new RollBackRescind();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Rescind.STATE;
            }
        }


        public static final State STATE = new SaleConfirmed();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Its forward Ok continues to InTransit, so the no-ship branch still reaches delivery. Its
     * rollback class RollBackNoShip targets SaleConfirmed.
     */
    public static class NoShip extends State {

        private static final List availableTransitions = new ArrayList();
        private static final List rollbackTransitions = new ArrayList();


        private NoShip() {

            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);

            rollbackTransitions.add(RollBackNoShip.TRANSITION);
            sortList(rollbackTransitions);
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return InTransit.STATE;
            }
        }


        public static class RollBackNoShip extends Transition {

            public static final Transition TRANSITION = new RollBackNoShip();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return SaleConfirmed.STATE;
            }
        }


        public static final State STATE = new NoShip();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Entered from SaleConfirmed or NoShip, so it keeps a rollback to each.
     */
    public static class InTransit extends State {

        private static final List availableTransitions = new ArrayList();
        private static final List rollbackTransitions = new ArrayList();


        private InTransit() {

            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);

            rollbackTransitions.add(RollBackSaleConfirmed.TRANSITION);
            rollbackTransitions.add(RollBackNoShip.TRANSITION);
            // When both targets are set, RollBackNoShip sorts first, since "NoShip" precedes
            // "SaleConfirmed".
            sortList(rollbackTransitions);
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return AtPost.STATE;
            }
        }


        public static class RollBackSaleConfirmed extends Transition {

            public static final Transition TRANSITION = new RollBackSaleConfirmed();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return SaleConfirmed.STATE;
            }
        }


        public static class RollBackNoShip extends Transition {

            public static final Transition TRANSITION = new RollBackNoShip();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return NoShip.STATE;
            }
        }


        public static final State STATE = new InTransit();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Ok leads to Delivered, Cancel to Complaint, and the rollback returns to InTransit.
     */
    public static class AtPost extends State {

        private static final List availableTransitions = new ArrayList();
        private static final List rollbackTransitions = new ArrayList();


        private AtPost() {

            availableTransitions.add(Ok.TRANSITION);
            availableTransitions.add(Cancel.TRANSITION);
            // When both targets are set, Cancel sorts first, since "Complaint" precedes
            // "Delivered".
            sortList(availableTransitions);

            rollbackTransitions.add(RollBackInTransit.TRANSITION);
            sortList(rollbackTransitions);
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Delivered.STATE;
            }
        }


        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Complaint.STATE;
            }
        }


        public static class RollBackInTransit extends Transition {

            public static final Transition TRANSITION = new RollBackInTransit();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return InTransit.STATE;
            }
        }


        public static final State STATE = new AtPost();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Ok finishes the purchase at Completed, Cancel opens a Complaint, and the rollback returns to
     * AtPost.
     */
    public static class Delivered extends State {

        private static final List availableTransitions = new ArrayList();
        private static final List rollbackTransitions = new ArrayList();


        private Delivered() {

            availableTransitions.add(Ok.TRANSITION);
            availableTransitions.add(Cancel.TRANSITION);
            // "Complaint" and "Completed" share "Compl", then 'a' precedes 'e'. So when both
            // targets are set, Cancel sorts before Ok.
            sortList(availableTransitions);

            rollbackTransitions.add(RollBackAtPost.TRANSITION);
            sortList(rollbackTransitions);
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Completed.STATE;
            }
        }


        public static class Cancel extends Transition {

            public static final Transition TRANSITION = new Cancel();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Complaint.STATE;
            }
        }


        public static class RollBackAtPost extends Transition {

            public static final Transition TRANSITION = new RollBackAtPost();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return AtPost.STATE;
            }
        }


        public static final State STATE = new Delivered();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * End state after a Complaint. It has no forward moves and one rollback, to Complaint.
     */
    public static class Resolved extends State {

        private static final List rollbackTransitions = new ArrayList();


        private Resolved() {
            rollbackTransitions.add(RollBackComplaint.TRANSITION);
            sortList(rollbackTransitions);
        }


        public static class RollBackComplaint extends Transition {

            public static final Transition TRANSITION = new RollBackComplaint();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Complaint.STATE;
            }
        }


        public static final State STATE = new Resolved();


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * End state after Delivered. Its rollback list holds only RollBackDelivered, and its
     * RollBackComplaint class is reached by name or through its TRANSITION field.
     */
    public static class Completed extends State {

        private static final List rollbackTransitions = new ArrayList();


        private Completed() {

            rollbackTransitions.add(RollBackDelivered.TRANSITION);
            sortList(rollbackTransitions);
        }


        public static class RollBackComplaint extends Transition {

            public static final Transition TRANSITION = new RollBackComplaint();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Complaint.STATE;
            }
        }


        public static class RollBackDelivered extends Transition {

            public static final Transition TRANSITION = new RollBackDelivered();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Delivered.STATE;
            }
        }


        public static final State STATE = new Completed();


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Entered from AtPost or Delivered, so it keeps a rollback to each, and its Ok leads to
     * Resolved.
     */
    public static class Complaint extends State {

        private static final List rollbackTransitions = new ArrayList();
        private static final List availableTransitions = new ArrayList();


        private Complaint() {

            availableTransitions.add(Ok.TRANSITION);
            sortList(availableTransitions);

            rollbackTransitions.add(RollBackAtPost.TRANSITION);
            rollbackTransitions.add(RollBackDelivered.TRANSITION);
            // When both targets are set, RollBackAtPost sorts first, since "AtPost" precedes
            // "Delivered".
            sortList(rollbackTransitions);
        }


        public static class Ok extends Transition {

            public static final Transition TRANSITION = new Ok();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Resolved.STATE;
            }
        }


        public static class RollBackAtPost extends Transition {

            public static final Transition TRANSITION = new RollBackAtPost();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return AtPost.STATE;
            }
        }


        public static class RollBackDelivered extends Transition {

            public static final Transition TRANSITION = new RollBackDelivered();

            protected void make(PurchaseTransaction purchaseTransaction) {
                purchaseTransaction.setState(getStateToMove());
            }

            public State getStateToMove() {
                return Delivered.STATE;
            }
        }


        public static final State STATE = new Complaint();


        public List getAvailableTransitions(User user) {
            return Collections.unmodifiableList(availableTransitions);
        }


        public List getRollBackTransitions(User user) {
            return Collections.unmodifiableList(rollbackTransitions);
        }
    }


    /**
     * Base of every workflow state. Subclasses override the two list getters, and none of the
     * overrides shown uses the User argument.
     */
    public static abstract class State {

        /**
         * Package-private, so only types in this package can create states. Every construction
         * appends to allStates and re-sorts it, so the final order does not depend on which state
         * class initialized first.
         */
        State() {

            allStates.add(this);
            Collections.sort(allStates, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((State) o1).getDisplayName().compareTo(((State) o2).getDisplayName());
                }
            });
        }


        /**
         * Delegates to the transition's prepare, which by default reports success. The state adds
         * no check of its own.
         */
        CheckResult prepareTransition(Transition transition, PurchaseTransaction purchaseTransaction) {
            return transition.prepare(purchaseTransaction);
        }


        /**
         * Runs the transition's make, which for each transition here only sets its target state on
         * the purchase transaction.
         */
        void makeTransition(Transition transition, PurchaseTransaction purchaseTransaction) {
            transition.make(purchaseTransaction);
        }


        /**
         * The name must be the binary class name as returned by getFullName, e.g.
         * "com.evtavan.ticketbrokerage.PurchaseTransactionWorkflow$Pending". Class.forName
         * initializes the class, so STATE is constructed and registered by the time it is read. A
         * null or unknown name, or a class without a public static STATE field, is rethrown as
         * RuntimeException.
         */
        static State getState(String name) {
            try {
                return (State) Class.forName(name).getField("STATE").get(null);
            } catch (Exception e) {
                throw new RuntimeException("state class not found", e);
            }
        }


        /**
         * Binary name with "$" before each nested class, which is the form getState and
         * getTransitionByName expect.
         */
        public String getFullName() {
            return getClass().getName();
        }


        public String getDisplayName() {
            // Strips the package and outer class name, then the leading "$".
            // "com.evtavan.ticketbrokerage.PurchaseTransactionWorkflow$SellerNotified" becomes
            // "$SellerNotified", then "SellerNotified". The first argument of replaceFirst is a
            // regular expression.
            return getClass().getName().replaceFirst(getClass().getPackage().getName() + ".PurchaseTransactionWorkflow", "").substring(1);
        }


        /**
         * Default for states without forward moves. Collections.EMPTY_LIST is the shared immutable
         * empty list.
         */
        public List getAvailableTransitions(User user) {
            return Collections.EMPTY_LIST;
        }


        public List getRollBackTransitions(User user) {
            return Collections.EMPTY_LIST;
        }


        /**
         * Accepts a full binary name under this state, such as
         * "...PurchaseTransactionWorkflow$SellerNotified$Ok", or a simple nested name such as
         * "Ok", which is expanded to getFullName() + "$Ok". Any nested transition class of this
         * state is found, whether or not it is in one of this state's lists. A null name, an
         * unknown class or a missing TRANSITION field all end as RuntimeException, because the
         * NullPointerException from startsWith is caught as well.
         */
        public Transition getTransitionByName(String name) {
            try {
                if (name.startsWith(getFullName() + "$")) {
                    return (Transition) Class.forName(name).getField("TRANSITION").get(null);
                } else {
                    return (Transition) Class.forName(getFullName() + "$" + name).getField("TRANSITION").get(null);
                }
            } catch (Exception e) {
                throw new RuntimeException("transition class not found", e);
            }
        }

        /**
         * Compares binary class names, ignoring case. Since each state class has one STATE, this
         * matches the same singletons that identity would, and it is what List.contains uses in
         * collectManualStates.
         */
        public boolean equals(Object obj) {
            if(obj == null) {
                return false;
            }
            if (obj instanceof State) {
                State objState = (State)obj;
                return getFullName().equalsIgnoreCase(objState.getFullName());
            }
            return false;
        }
    }


    /**
     * Transitions hold no per-purchase data. A subclass supplies make and its target, and may
     * override prepare to return a different CheckResult.
     */
    public static abstract class Transition {

        /**
         * Default check: a CheckResult built with true and a new empty LinkedList on every call.
         */
        protected CheckResult prepare(PurchaseTransaction purchaseTransaction) {
            return new CheckResult(true, new LinkedList());
        }

        protected abstract void make(PurchaseTransaction purchaseTransaction);

        /**
         * In every subclass here, this returns the target class's STATE field, so it returns null
         * while that class is still being initialized.
         */
        public abstract State getStateToMove();
    }
}
