/*
 * Defines a fixed state machine for users. Each nested State subclass is a singleton held in its
 * STATE field. Each nested Transition subclass is a singleton held in TRANSITION that moves a
 * UserVersion to the state returned by getStateToMove. A state's constructor fills its static
 * lists of forward and rollback transitions and sorts them by target display name, and every State
 * constructor also registers the instance in the shared allStates list. States and transitions are
 * found by class name through reflection, and State offers prepareTransition to check a move and
 * makeTransition to apply it. Because states and transitions reference one another, class
 * initialization nests, so a target STATE can still be null while a list is being sorted.
 */
package com.evtavan.ticketbrokerage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class UserWorkflow {

	/**
	 * Filled by the State constructor, one entry per construction, and kept sorted by display
	 * name. With all eight states loaded the order is Banned, Confirmed, Obsolete, Pending,
	 * ToBeObsolete, ToBeWithdrawn, Virgin, Withdrawn.
	 */
	static final List allStates = new ArrayList();

	public static List getAllStates() {
		// This is a read-only view over the live list, so states initialized later still show up,
		// but callers cannot add or remove entries through it.
		return Collections.unmodifiableList(allStates);
	}

	public static class Pending extends State {

		/**
		 * Must be declared before STATE: static fields initialize in textual order, so the list
		 * has to exist before the constructor below adds to it, or that add would throw
		 * NullPointerException.
		 */
		private static final List availableTransitions = new ArrayList();
		public static final State STATE = new Pending();

		Pending() {
			// Referencing Ok.TRANSITION initializes Ok, and sorting calls getStateToMove, which
			// pulls in Virgin; this nesting of class initialization is why sortList tolerates a
			// null target.
			availableTransitions.add(Ok.TRANSITION);
			sortList(availableTransitions);
		}

		public static class Ok extends Transition {

			public static final Transition TRANSITION = new Ok();

			protected void make(UserVersion userVersion) {
				// Sets the same state that getStateToMove reports; keep the two in step if either
				// changes.
				userVersion.setState(Virgin.STATE);
			}

			@Override
			public State getStateToMove() {
				return Virgin.STATE;
			}

		}

		@Override
		public List getAvailableTransitions(User user) {
			// Pending offers only Ok as a forward move and keeps the default empty rollback list.
			return Collections.unmodifiableList(availableTransitions);
		}

	}

	public static class Virgin extends State {

		private static final List rollbackTransitions = new ArrayList();
		private static final List availableTransitions = new ArrayList();
		public static final State STATE = new Virgin();

		/**
		 * With every target initialized, the sorted forward list reads Ban (Banned), Ok
		 * (Confirmed), Obsolete (ToBeObsolete), Withdrawn (ToBeWithdrawn). A target still null at
		 * sort time is placed first instead, and the order stays as sorted because nothing else
		 * changes these lists.
		 */
		Virgin() {
			availableTransitions.add(Ok.TRANSITION);
			availableTransitions.add(Ban.TRANSITION);
			// Withdrawn and Obsolete here resolve to Virgin's own nested transition classes, which
			// shadow the top-level state classes of the same names.
			availableTransitions.add(Withdrawn.TRANSITION);
			availableTransitions.add(Obsolete.TRANSITION);
			sortList(availableTransitions);
			// Rolling back from Virgin is the only way back to Pending.
			rollbackTransitions.add(RollBackPending.TRANSITION);
			sortList(rollbackTransitions);
		}

		public static class Ok extends Transition {

			public static final Transition TRANSITION = new Ok();

			protected void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Confirmed.STATE;
			}

		}

		public static class Ban extends Transition {

			public static final Transition TRANSITION = new Ban();

			protected void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Banned.STATE;
			}

		}

		public static class Withdrawn extends Transition {

			public static final Transition TRANSITION = new Withdrawn();

			protected void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return ToBeWithdrawn.STATE;
			}

		}

		public static class Obsolete extends Transition {

			public static final Transition TRANSITION = new Obsolete();

			protected void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return ToBeObsolete.STATE;
			}

		}

		@Override
		public List getAvailableTransitions(User user) {
			return Collections.unmodifiableList(availableTransitions);
		}

		public static class RollBackPending extends Transition {

			public static final Transition TRANSITION = new RollBackPending();

			/**
			 * Unlike the forward transitions in this class, make is public here.
			 */
			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Pending.STATE;
			}

		}

		@Override
		public List getRollBackTransitions(User user) {
			return Collections.unmodifiableList(rollbackTransitions);
		}

	}

	public static class Banned extends State {

		private static final List rollbackTransitions = new ArrayList();
		public static final State STATE = new Banned();

		/**
		 * Banned has no forward moves, so getAvailableTransitions falls back to the empty default;
		 * it can only be rolled back to Virgin or Confirmed.
		 */
		Banned() {
			rollbackTransitions.add(RollBackVirgin.TRANSITION);
			rollbackTransitions.add(RollBackConfirmed.TRANSITION);
			sortList(rollbackTransitions);
		}

		public static class RollBackVirgin extends Transition {

			public static final Transition TRANSITION = new RollBackVirgin();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Virgin.STATE;
			}

		}

		public static class RollBackConfirmed extends Transition {

			public static final Transition TRANSITION = new RollBackConfirmed();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Confirmed.STATE;
			}

		}

		@Override
		public List getRollBackTransitions(User user) {
			return Collections.unmodifiableList(rollbackTransitions);
		}

	}

	public static class Confirmed extends State {

		private static final List rollbackTransitions = new ArrayList();
		private static final List availableTransitions = new ArrayList();
		public static final State STATE = new Confirmed();

		/**
		 * Confirmed offers the same exits as Virgin except Ok, and rolls back only to Virgin.
		 */
		Confirmed() {
			availableTransitions.add(Ban.TRANSITION);
			availableTransitions.add(Withdrawn.TRANSITION);
			availableTransitions.add(Obsolete.TRANSITION);
			sortList(availableTransitions);
            rollbackTransitions.add(RollBackVirgin.TRANSITION);
            sortList(rollbackTransitions);
		}

		public static class Ban extends Transition {

			public static final Transition TRANSITION = new Ban();

			protected void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Banned.STATE;
			}

		}

		public static class Withdrawn extends Transition {

			public static final Transition TRANSITION = new Withdrawn();

			protected void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return ToBeWithdrawn.STATE;
			}

		}

		public static class Obsolete extends Transition {

			public static final Transition TRANSITION = new Obsolete();

			protected void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return ToBeObsolete.STATE;
			}

		}

		@Override
		public List getAvailableTransitions(User user) {
			return Collections.unmodifiableList(availableTransitions);
		}

		public static class RollBackVirgin extends Transition {

			public static final Transition TRANSITION = new RollBackVirgin();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Virgin.STATE;
			}

		}

		@Override
		public List getRollBackTransitions(User user) {
			return Collections.unmodifiableList(rollbackTransitions);
		}

	}

	public static class ToBeObsolete extends State {

		private static final List rollbackTransitions = new ArrayList();
		private static final List availableTransitions = new ArrayList();
		public static final State STATE = new ToBeObsolete();

		/**
		 * Ok moves on to Obsolete, and rollback returns the user to Virgin or Confirmed.
		 */
		ToBeObsolete() {
			availableTransitions.add(Ok.TRANSITION);
			sortList(availableTransitions);
			rollbackTransitions.add(RollBackVirgin.TRANSITION);
			rollbackTransitions.add(RollBackConfirmed.TRANSITION);
			sortList(rollbackTransitions);
		}

		public static class Ok extends Transition {

			public static final Transition TRANSITION = new Ok();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				// No nested class named Obsolete exists in ToBeObsolete, so this resolves to the
				// top-level Obsolete state.
				return Obsolete.STATE;
			}

		}

		@Override
		public List getAvailableTransitions(User user) {
			return Collections.unmodifiableList(availableTransitions);
		}

		public static class RollBackVirgin extends Transition {

			public static final Transition TRANSITION = new RollBackVirgin();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Virgin.STATE;
			}

		}

		public static class RollBackConfirmed extends Transition {

			public static final Transition TRANSITION = new RollBackConfirmed();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Confirmed.STATE;
			}

		}

		@Override
		public List getRollBackTransitions(User user) {
			return Collections.unmodifiableList(rollbackTransitions);
		}

	}

	public static class Obsolete extends State {

		private static final List rollbackTransitions = new ArrayList();
		public static final State STATE = new Obsolete();

		/**
		 * Its only exit is the rollback to ToBeObsolete; the default empty list covers forward
		 * moves.
		 */
		Obsolete() {
			rollbackTransitions.add(RollBackToBeObsolete.TRANSITION);
			sortList(rollbackTransitions);
		}

		public static class RollBackToBeObsolete extends Transition {

			public static final Transition TRANSITION = new RollBackToBeObsolete();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return ToBeObsolete.STATE;
			}

		}

		@Override
		public List getRollBackTransitions(User user) {
			return Collections.unmodifiableList(rollbackTransitions);
		}

	}

	public static class ToBeWithdrawn extends State {

		private static final List rollbackTransitions = new ArrayList();
		private static final List availableTransitions = new ArrayList();
		public static final State STATE = new ToBeWithdrawn();

		/**
		 * Ok moves on to Withdrawn, and rollback returns the user to Virgin or Confirmed.
		 */
		ToBeWithdrawn() {
			availableTransitions.add(Ok.TRANSITION);
			sortList(availableTransitions);
			rollbackTransitions.add(RollBackVirgin.TRANSITION);
			rollbackTransitions.add(RollBackConfirmed.TRANSITION);
			sortList(rollbackTransitions);
		}

		public static class Ok extends Transition {

			public static final Transition TRANSITION = new Ok();

			protected void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				// No nested class named Withdrawn exists in ToBeWithdrawn, so this resolves to the
				// top-level Withdrawn state.
				return Withdrawn.STATE;
			}

		}

		@Override
		public List getAvailableTransitions(User user) {
			return Collections.unmodifiableList(availableTransitions);
		}

		public static class RollBackVirgin extends Transition {

			public static final Transition TRANSITION = new RollBackVirgin();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Virgin.STATE;
			}

		}

		public static class RollBackConfirmed extends Transition {

			public static final Transition TRANSITION = new RollBackConfirmed();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return Confirmed.STATE;
			}

		}

		@Override
		public List getRollBackTransitions(User user) {
			return Collections.unmodifiableList(rollbackTransitions);
		}

	}

	public static class Withdrawn extends State {

		private static final List rollbackTransitions = new ArrayList();
		public static final State STATE = new Withdrawn();

		/**
		 * Its only exit is the rollback to ToBeWithdrawn; forward moves use the empty default.
		 */
		Withdrawn() {
			rollbackTransitions.add(RollBackToBeWithdrawn.TRANSITION);
			sortList(rollbackTransitions);
		}

		public static class RollBackToBeWithdrawn extends Transition {

			public static final Transition TRANSITION = new RollBackToBeWithdrawn();

			public void make(UserVersion userVersion) {
				userVersion.setState(getStateToMove());
			}

			@Override
			public State getStateToMove() {
				return ToBeWithdrawn.STATE;
			}

		}

		@Override
		public List getRollBackTransitions(User user) {
			return Collections.unmodifiableList(rollbackTransitions);
		}

	}

	/**
	 * Base of every state. Subclasses are singletons, and equality goes by class name, not by
	 * identity.
	 */
	public abstract static class State {

		State() {
			// Each new state joins allStates and the whole list is re-sorted by display name, so
			// the list stays ordered whichever state class initializes first.
			allStates.add(this);
			java.util.Collections.sort(allStates, new Comparator() {

				public int compare(Object o1, Object o2) {
					return ((State) o1).getDisplayName().compareTo(
							((State) o2).getDisplayName());
				}
			});
		}

		/**
		 * Delegates to the transition's prepare; the default prepare always returns a passing
		 * check with an empty list.
		 */
		CheckResult prepareTransition(Transition transition, UserVersion object) {
			return transition.prepare(object);
		}

		/**
		 * Applies the move by calling make, which in every transition in this file only calls
		 * setState on the given version. No check result is consulted here, so calling
		 * prepareTransition first is up to the caller.
		 */
		void makeTransition(Transition transition, UserVersion object) {
			transition.make(object);
		}

		/**
		 * Expects a binary class name such as "com.evtavan.ticketbrokerage.UserWorkflow$Pending".
		 * Loading the class initializes it. Any failure, including a class without a public static
		 * STATE, becomes a RuntimeException.
		 */
		static State getState(String name) {
			try {
				return (State) Class.forName(name).getField("STATE").get(null);
			} catch (Exception e) {
				throw new RuntimeException("state class not found", e);
			}
		}

		/**
		 * Gives the binary name, e.g. com.evtavan.ticketbrokerage.UserWorkflow$Virgin;
		 * getTransitionByName builds on it and equals compares it.
		 */
		public String getFullName() {
			return getClass().getName();
		}

		/**
		 * Strips the package and outer class from the binary name. For example,
		 * "com.evtavan.ticketbrokerage.UserWorkflow$Virgin" becomes "$Virgin", and substring(1)
		 * gives "Virgin".
		 */
		public String getDisplayName() {
			return getClass().getName().replaceFirst(
					getClass().getPackage().getName() + ".UserWorkflow", "")
					.substring(1);
		}

		/**
		 * Default for states with no forward moves; the user argument is not read here or in any
		 * override in this file.
		 */
		public List getAvailableTransitions(User object) {
			return Collections.EMPTY_LIST;
		}

		public List getRollBackTransitions(User object) {
			return Collections.EMPTY_LIST;
		}

		/**
		 * Accepts either a full binary name that starts with this state's name plus $, or a simple
		 * nested name: on Virgin, "Ok" becomes com.evtavan.ticketbrokerage.UserWorkflow$Virgin$Ok
		 * and yields Virgin.Ok.TRANSITION. A full name belonging to another state, a missing class
		 * or field, or a null name all end in a RuntimeException.
		 */
		public Transition getTransitionByName(String name) {
			try {
				if (name.startsWith(getFullName() + "$"))
					return (Transition) Class.forName(name).getField(
							"TRANSITION").get(null);
				return (Transition) Class.forName(
						getFullName() + "$" + name).getField("TRANSITION")
						.get(null);
			} catch (Exception e) {
				throw new RuntimeException("transition class not found", e);
			}
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj instanceof State) {
				State objState = (State) obj;
				// Names are compared ignoring case, so separate instances of the same state class
				// count as equal.
				return getFullName().equalsIgnoreCase(
						objState.getFullName());
			}
			return false;
		}

	}

	/**
	 * Orders transitions by their target state's display name, with null transitions and
	 * transitions whose target is still null first. A null list is left alone. For example,
	 * targets Confirmed and Banned sort as Banned, Confirmed.
	 */
	static void sortList(List list) {
		if (list == null)
			return;
		Collections.sort(list, new Comparator() {

			public int compare(Object o1, Object o2) {
				if (o1 == null)
					if (o2 == null)
						return 0;
					else
						return -1;
				if (o2 == null)
					return 1;
				// Targets can be null while classes are still initializing one another. If Banned
				// initializes first, its rollback list pulls in Virgin, and Virgin's sort then
				// sees Banned.STATE still null.
				if (((Transition) o1).getStateToMove() == null)
					if (((Transition) o2).getStateToMove() == null)
						return 0;
					else
						return -1;
				if (((Transition) o2).getStateToMove() == null)
					return 1;
				return ((Transition) o1).getStateToMove().getDisplayName()
						.compareTo(
								((Transition) o2).getStateToMove()
										.getDisplayName());
			}
		});

	}

	/**
	 * Base of every move. Each subclass is a singleton in a field that getTransitionByName finds
	 * by the name TRANSITION, and sortList orders subclasses by getStateToMove.
	 */
	public static abstract class Transition {

		/**
		 * performs the transition procedure.
		 * 
		 * @param object
		 *            - object to be worked on
		 */
		protected abstract void make(UserVersion object);

		/**
		 * checks if the transition is possible. By default it always is.
		 * 
		 * @param object
		 *            - object to be worked on
		 * @return check result
		 */
		protected CheckResult prepare(UserVersion object) {
			// A new list is built on each call, so no two results share one.
			return new CheckResult(true, new LinkedList());
		}

		/**
		 * returns state to move object to after transition.
		 * 
		 * @return state to move to, may be null
		 */
		public abstract State getStateToMove();

	}

}
