package com.dorrivan.combat.client;

import com.dorrivan.combat.thirdperson.BodyPoseDispatcher;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Tareas por tick del lado cliente. */
public final class ClientTasks
{
	/** No instanciable: solo suscriptor de eventos. */
	private ClientTasks() {}

	/** Fin de tick de cliente: estado del combate, sonidos y pose del cuerpo, en este orden. */
	@SubscribeEvent
	public static void onClientTick(final ClientTickEvent.Post event)
	{
		// El objetivo se actualiza primero: lo de abajo lee el apuntado de este tick.
		CombatAim.update();

		// Everything below runs after the aim update, so it sees this tick's value of
		// ClientCombatState.aiming().
		RemotePoseStates.tick();

		SpecialChargeAudio.tick(Minecraft.getInstance());

		DelayedSounds.tick();

		// Reads the aim flag that CombatAim.update() just wrote.
		CrosshairFeedback.onTick(ClientCombatState.aiming());

		GuardInputHandler.reconcileWithTheButton();

		ClientCombatState.tickParry();
		ClientCombatState.tickLunge();
		// SwingInputHandler.tick runs before the pose and arrow steps and endTick runs last, so
		// both ends bracket everything that reads swing state this tick.
		SwingInputHandler.tick();

		BodyPoseDispatcher.tick(
				Minecraft.getInstance().player);

		ArrowWhizz.tick(Minecraft.getInstance());

		SwingInputHandler.endTick();
	}
}
